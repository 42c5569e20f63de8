package com.landaren.combo.attribution

import android.os.Looper
import com.landaren.aerial.cn.AerialCN
import com.landaren.aerial.core.bean.MDKTrackerEvent
import com.landaren.aerial.core.utils.AttributionTracker
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.AttributionRoutes
import stubserver.StubServer
import java.time.Duration

/**
 * With attribution enabled in the client config, the game's init (this is a CN build) starts the
 * Aerial SDK after the OAID's wait, and it reads its upload config for the app's id; a game's
 * report_event then goes out as a game event (type 2) and reaches the ad-log upload server.
 */
@RunWith(RobolectricTestRunner::class)
class AttributionTest {

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun reportEventGoesOutAfterTheAerialConfig() {
        // WorkManager starts with the app through androidx.startup, which Robolectric does not run.
        val app = RuntimeEnvironment.getApplication()
        val config = androidx.work.Configuration.Builder().build()
        androidx.work.impl.WorkManagerImpl.setDelegate(androidx.work.impl.WorkManagerImpl(app, config,
            androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(config.taskExecutor), true))
        StubServer.start()
        AerialCN.disable() // one SDK for the process: start from a fresh one
        AttributionRoutes.allowedFields["aerial_demo"] = JSONArray().put("model").put("osversion")
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        val tracked = CopyOnWriteArrayList<Pair<MDKTrackerEvent, Map<String, String>?>>()
        AttributionTracker.attributionTracker = { event, map -> tracked.add(event to map) }
        // the client config (from the config center) enables attribution
        AttributionModuleConfigCallback(app).whenReady(mapOf("enable_attribution" to true))
        ComboForUnity.invoke("login_init", "", 1)
        // the first-time activation event (type 1) goes out once the SDK has its config
        waitFor { tracked.any { it.first == MDKTrackerEvent.STAGE_ATTRIBUTION_REPORT_SUCCESS } }
        assertTrue(StubServer.received.any { it.path == AttributionRoutes.CONFIG && it.query["app_id"] == "aerial_demo" })
        assertEquals(mapOf("type" to "1"), tracked.last().second)
        tracked.clear()

        ComboForUnity.invoke("attribution_report_event", """{"event_name":"level_up","level":"3"}""", -1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(MDKTrackerEvent.STAGE_ATTRIBUTION_REPORT_START to mapOf("type" to "2"),
            MDKTrackerEvent.STAGE_ATTRIBUTION_REPORT_SUCCESS to mapOf("type" to "2")), tracked)
        val uploads = { StubServer.received.filter { it.path == AttributionRoutes.UPLOAD }
            .map { JSONArray(it.body).getJSONObject(0).getJSONObject("uploadContent").getJSONObject("attributionInfo") } }
        waitFor { uploads().any { it.optString("event_name") == "level_up" } }
        assertEquals("3", uploads().single { it.optString("event_name") == "level_up" }.getString("level"))
    }
}
