package com.landaren.aerial

import android.os.Looper
import android.provider.Settings
import com.landaren.aerial.cn.AerialCN
import com.landaren.aerial.core.AerialConfig
import com.landaren.aerial.core.SDKParam
import com.landaren.aerial.core.api.IAerialEventListener
import com.landaren.aerial.core.bean.AerialEvent
import com.landaren.aerial.core.bean.MDKTrackerEvent
import com.landaren.aerial.core.param.util.DeviceUtil
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.AttributionRoutes
import stubserver.StubServer

/**
 * When the upload config can't be had (here: no config published for the app id), the very first
 * init still starts reporting with every field, and reports made before it are sent after it; a
 * later init without config turns reporting off and drops new reports.
 */
@RunWith(RobolectricTestRunner::class)
class AerialTest {

    private val events = CopyOnWriteArrayList<AerialEvent>()
    private val tracked = CopyOnWriteArrayList<Pair<MDKTrackerEvent, Map<String, String>?>>()

    private fun init() = AerialCN.init(
        AerialConfig.Builder(RuntimeEnvironment.getApplication(), mutableListOf(), SDKParam("no_such_app"))
            .setEnv("prod")
            .registerListener(object : IAerialEventListener {
                override fun onReceiveEvent(event: AerialEvent, msg: String) {
                    events.add(event)
                }
            })
            .build()
    )

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun firstInitFallsBackWithoutConfigLaterOnesTurnReportingOff() {
        StubServer.start()
        AerialCN.disable() // one SDK for the process: start from a fresh one
        AerialCN.trackAttribution { event, map -> tracked.add(event to map) }
        AerialCN.reportAttribution(mapOf("event_name" to "before_init"))
        init()
        waitFor { AerialEvent.SDK_INIT_SUCCESS in events }
        assertEquals(listOf(AerialEvent.SDK_INIT_START, AerialEvent.SDK_INIT_FIRST_TIME, AerialEvent.SDK_INIT_SUCCESS), events)
        // the config was asked three times (two retries) before falling back
        assertEquals(3, StubServer.received.count { it.path == AttributionRoutes.CONFIG && it.query["app_id"] == "no_such_app" })
        waitFor { tracked.any { it.first == MDKTrackerEvent.STAGE_ATTRIBUTION_REPORT_SUCCESS } }
        // the held game event (type 2) went out once init succeeded
        assertEquals(mapOf("type" to "2"), tracked.first { it.first == MDKTrackerEvent.STAGE_ATTRIBUTION_REPORT_SUCCESS }.second)

        AerialCN.disable()
        events.clear()
        tracked.clear()
        init()
        waitFor { AerialEvent.SDK_INIT_FAILED in events }
        AerialCN.reportAttribution(mapOf("event_name" to "after_failure"))
        assertTrue(tracked.none { it.first == MDKTrackerEvent.STAGE_ATTRIBUTION_REPORT_START })
    }

    @Test
    fun theAndroidIdIsReadFromTheSecureSettings() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        assertEquals("9774d56d682e549c", DeviceUtil.getAndroidId(app))
    }
}
