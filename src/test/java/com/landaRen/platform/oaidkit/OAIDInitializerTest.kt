package com.landaren.platform.oaidkit

import com.landaren.platform.oaidkit.interf.IOAIDInitListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * With no vendor OAID service on the device, init ends through the code's own error path: the
 * listener hears the finish, and the OAID reads as the "no SDK classes" error id, which the
 * validity check rejects.
 */
@RunWith(RobolectricTestRunner::class)
class OAIDInitializerTest {

    @Test
    fun initWithoutVendorServiceEndsWithTheErrorId() {
        val events = CopyOnWriteArrayList<OAIDInitEvent>()
        val finished = CountDownLatch(1)
        OAIDInitializer.initOAID(
            RuntimeEnvironment.getApplication(),
            IOAIDInitListener { event, _, _ ->
                events.add(event)
                if (event == OAIDInitEvent.OAID_INIT_FINISH) finished.countDown()
            },
            expireTime = 4000
        )
        assertTrue(finished.await(10, TimeUnit.SECONDS))
        assertEquals(OAIDInitEvent.ON_INIT, events.first())
        assertEquals("error_${OAIDErrorCode.ERROR_NO_CLASS_DEF}", OAIDInitializer.getOAID())
        assertEquals(-3, OAIDInitializer.oaidInvalidCheck(OAIDInitializer.getOAID()))
    }
}
