/*
 * Sets up a named h5log reporter with a production config and base params, then reports one alarm.
 * It then moves the reporter's own looper past its upload interval and waits for the stub server
 * to record the batch for test_topic. The recorded body is decrypted with RC4Utils, and its first
 * event is checked against the alarm's module, function, code and extra field, and against the
 * base device id.
 */
package com.landaren.platform.h5log.sdk

import com.torvinor.support.base.utils.RC4Utils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.AccountRoutes
import stubserver.StubServer
import java.time.Duration

/**
 * A reported event is kept in the reporter's database and uploaded, encrypted, in the next batch
 * to its topic, with the base params and the event's own fields.
 */
@RunWith(RobolectricTestRunner::class)
class H5LogReportTest {

    @Test
    fun reportedEventIsUploadedInTheNextBatch() {
        StubServer.start()
        val reporter = H5LogReport.getInstance("test")
        reporter.setUp(
            RuntimeEnvironment.getApplication(),
            ReportConfig(H5logEnv.PROD, "test_topic"),
            BaseParams(gameBiz = "hkrpg_cn", deviceId = "device-2")
        )
        // The code -7, module, function and extra map are checked below; the message text is not
        // read back.
        reporter.alarm(-7, "boom", "porte", "login", mapOf("stage" to "call"))
        // the reporter's thread uploads every 10 s of device time
        val looper = ShadowLooper.getAllLoopers().first { it.thread.name == "h5log_thread_test" }
        // idleFor moves only this looper's clock on by 11 s, one second past the interval, and
        // runs the tasks that fall due.
        shadowOf(looper).idleFor(Duration.ofSeconds(11))

        // The upload travels over the network, so real time is waited out: up to 10 s, checking
        // every 50 ms; if nothing arrives, first below throws NoSuchElementException.
        val end = System.currentTimeMillis() + 10000
        while (StubServer.received.none { it.path == AccountRoutes.H5LOG_BATCH && it.query["topic"] == "test_topic" }
            && System.currentTimeMillis() < end) {
            Thread.sleep(50)
        }
        val upload = StubServer.received.first { it.path == AccountRoutes.H5LOG_BATCH && it.query["topic"] == "test_topic" }
        val batch = JSONObject(RC4Utils.decrypt(JSONObject(upload.body).getString("data"))).getJSONArray("data")
        val event = batch.getJSONObject(0)
        assertEquals("porte", event.getString("module"))
        assertEquals("login", event.getString("function"))
        assertEquals(-7, event.getInt("tk_code"))
        assertEquals("call", event.getString("stage"))
        assertEquals("device-2", event.getString("device_id"))
    }
}
