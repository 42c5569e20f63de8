package com.landaren.telemetry

import android.os.Looper
import com.landaren.combo.telemetry.TelemetryReportWorker
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * SDK trace events reported before the game sets the env are held; the first report after it
 * sends them too, through the telemetry library, to the SDK tracking URL of the env's config.
 */
@RunWith(RobolectricTestRunner::class)
class TelemetryTest {

    @Test
    fun eventsBeforeTheEnvWaitAndGoOutAfterIt() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        TelemetryReportWorker.reportSDKTraceEvent("""{"n":1}""")
        ComboForUnity.invoke("all_set_env", "0", -1)
        shadowOf(Looper.getMainLooper()).idle()
        TelemetryReportWorker.reportSDKTraceEvent("""{"n":2}""")
        val sent = { StubServer.received.filter { it.host == "sdk-log-upload.example" && it.path == "/sdk/upload" }.map { it.body } }
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (sent().size == 2) break
            Thread.sleep(50)
        }
        assertEquals(setOf("""[{"n":1}]""", """[{"n":2}]"""), sent().toSet())
    }
}
