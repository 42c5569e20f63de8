package com.torvinor.framework.module.log

import android.os.Looper
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * h5log uploads wait while the log config is unknown, and a config that does not enable the
 * module stops it and drops what waited.
 */
@RunWith(RobolectricTestRunner::class)
class LogModuleTest {

    @Before
    fun start() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        LogModule.state = 0
        LogModule.helper.clear()
    }

    @Test
    fun uploadWaitsForTheConfigAndADisabledConfigDropsIt() {
        ComboForUnity.invoke("h5log_upload", """{"log_level":"Info","msg":"hello"}""", -1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, LogModule.helper.size())

        LogConfigReadyCallback(RuntimeEnvironment.getApplication()).whenReady(mapOf("h5log_config" to """{"enable":0}"""))
        assertEquals(-1, LogModule.state)
        assertEquals(0, LogModule.helper.size())
        // a stopped module keeps nothing
        ComboForUnity.invoke("h5log_upload", """{"log_level":"Error"}""", -1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, LogModule.helper.size())
    }
}
