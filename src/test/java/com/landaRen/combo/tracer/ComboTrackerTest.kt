/*
 * Tests the trace store end to end. ComboTracker.log keeps an AES-encrypted record in
 * TraceEventDao, and a report to StubServer later carries it. Both tests poll because the writing,
 * uploading and deleting happen away from the test thread. The first test decrypts the stored
 * record and checks actionId 1000 and the stage given to SDKInitEvent(3). The second plants a
 * record without uploadContent, then checks that the report still goes out and that the planted
 * row is removed.
 */
package com.landaren.combo.tracer

import android.os.Looper
import com.landaren.combo.tracer.db.TraceEventDao
import com.landaren.torvinor.TorviNorActivity
import com.torvinor.support.base.utils.AESUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.LogUploadRoutes
import stubserver.StubServer
import java.time.Duration

/**
 * A tracked SDK event is kept, encrypted, in the trace database until it is reported.
 */
@RunWith(RobolectricTestRunner::class)
class ComboTrackerTest {

    @Test
    fun loggedEventIsKeptForReporting() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        ComboTracker.log(SDKInitEvent(3), "", "", "")
        var events = emptyList<String>()
        // Polls up to 50 times, 100 ms apart, so about 5 seconds. If nothing is stored, events
        // stays empty and events.last() throws, which fails the test.
        for (i in 0 until 50) {
            events = TraceEventDao.queryCountEvents(30)
            if (events.isNotEmpty()) break
            Thread.sleep(100)
        }
        // cBody is itself a JSON string inside logInfo, so a second parse is needed to read its
        // stage, expected to be 3.
        val logInfo = JSONObject(AESUtils.decrypt(events.last())).getJSONObject("uploadContent").getJSONObject("logInfo")
        assertEquals(1000, logInfo.getInt("actionId"))
        assertEquals(3, JSONObject(logInfo.getString("cBody")).getInt("stage"))
    }

    @Test
    fun aStoredRecordWithoutUploadContentIsLeftOutOfTheReport() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        // Clearing the uploads makes the any() check below look only at reports sent during this
        // test.
        LogUploadRoutes.uploads.clear()
        // This record decrypts to valid JSON but has no uploadContent key.
        val bad = AESUtils.encrypt("{\"applicationId\":900001}")
        TraceEventDao.insert(bad)
        ComboTracker.log(SDKInitEvent(3), "", "", "")
        for (i in 0 until 50) {
            if (LogUploadRoutes.uploads.isNotEmpty()) break
            // idleFor moves the main looper's clock forward one second per round, so tasks posted
            // there with a delay come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(100)
        }
        assertTrue(LogUploadRoutes.uploads.any {
            it.getJSONObject("uploadContent").optJSONObject("logInfo")?.optInt("actionId") == 1000
        })
        // the accepted report deletes its rows, the record left out among them
        for (i in 0 until 50) {
            // Polls for up to about 5 seconds more, because the rows are deleted after the upload
            // has been accepted.
            if (bad !in TraceEventDao.queryCountEvents(30)) break
            Thread.sleep(100)
        }
        assertTrue(bad !in TraceEventDao.queryCountEvents(30))
    }
}
