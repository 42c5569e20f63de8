package com.torvinor.framework.module.report

import android.os.HandlerThread
import android.os.Looper
import com.landaren.combo.info.SDKInfo
import com.torvinor.framework.module.report.db.ReportEventDao
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.FrameworkRoutes
import stubserver.StubServer
import java.time.Duration

/**
 * report_set_info then report_report_event: the game's event is kept (encrypted) and the report
 * worker uploads it, signed, to the tracking server with the device fields added, then deletes it.
 */
@RunWith(RobolectricTestRunner::class)
class ReportModuleTest {

    @Before
    fun start() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        FrameworkRoutes.trackedEvents.clear()
    }

    @Test
    fun eventReachesTheTrackingServer() {
        ComboForUnity.invoke("all_set_env", "0", -1)
        ComboForUnity.invoke("report_set_info", """{"applicationId":8,"applicationName":"game","uid":"1001"}""", -1)
        ComboForUnity.invoke("report_report_event", """{"event_id":7,"event_name":"enter_lobby","c_body":"{}","level":"3"}""", -1)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300) // the event is stored on the persistence thread
        // the report worker uploads every 10 s of the (fake) clock
        val worker = Thread.getAllStackTraces().keys.first { it.name == "report-thread" } as HandlerThread
        shadowOf(worker.looper).idleFor(Duration.ofSeconds(11))
        val end = System.currentTimeMillis() + 5000
        while (FrameworkRoutes.trackedEvents.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        val content = FrameworkRoutes.trackedEvents.single().getJSONObject("upload_content")
        assertEquals(7, content.getJSONObject("log_info").getInt("action_id"))
        assertEquals("enter_lobby", content.getJSONObject("log_info").getString("action_name"))
        assertEquals("3", content.getJSONObject("user_info").getString("level"))
        assertEquals("1001", content.getJSONObject("user_info").getString("uid"))
        assertEquals(SDKInfo.deviceId(), content.getJSONObject("device_info").getString("device_id"))
        // the server's answer is read: the accepted event is deleted, so the next round sends nothing
        while (ReportEventDao.count() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        assertEquals(0, ReportEventDao.count())
        shadowOf(worker.looper).idleFor(Duration.ofSeconds(11))
        Thread.sleep(500)
        assertEquals(1, FrameworkRoutes.trackedEvents.size)
    }
}
