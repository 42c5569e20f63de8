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
 * With the device's identifier library (its stand-in in stubs/), init gets the device's OAID: the
 * listener hears the result and the finish, and the OAID the initializer keeps passes the validity
 * check.
 */
@RunWith(RobolectricTestRunner::class)
class OAIDInitializerTest {

    @Test
    fun initGetsTheDevicesOaid() {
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
        assertTrue(OAIDInitEvent.OAID_RESULT in events)
        assertEquals(0, OAIDInitializer.oaidInvalidCheck(OAIDInitializer.getOAID()))
    }
}
