/*
 * Robolectric tests of rules that other code relies on. The review-queue builder brings
 * out-of-range settings back into fixed values. Custom data refuses an empty key and an addition
 * that would exceed its size cap. For Unity, a Java crash that repeats a native signal is held
 * back until the native crash of the same start time is recorded on restart. An HTTP body whose
 * last UTF-8 character spans an 8192-byte read boundary must come back whole.
 */
package com.landaren.caldelio

import com.caldelio.client.http.HttpHelper
import com.landaren.caldelio.core.meta.CallerCustomData
import com.landaren.caldelio.crash_plugin.logic.UnityMultiUploadLogic
import com.landaren.caldelio.shenhe.ShenHeConfig
import com.landaren.caldelio.utils.BaseUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/** Rules the APM jobs rest on: the review queue's limits, custom data size, Unity's double crash. */
@RunWith(RobolectricTestRunner::class)
class CaldelioRulesTest {

    @Test
    fun reviewQueueSettingsAreBroughtIntoRange() {
        // Every value here is outside what the builder keeps; the assertions below show what each
        // becomes.
        val config = ShenHeConfig.Builder().apply {
            area = "eu"
            timeInterval = 60_000
            memoryCacheSize = 500
            reportSize = 400
            expiredTime = Pair(5L, TimeUnit.MINUTES)
        }.build()
        // An area of "eu" comes back as "cn".
        assertEquals("cn", config.area)
        // 60000 comes back as 10000.
        assertEquals(10_000L, config.timeInterval)
        // 500 is brought down to 100.
        assertEquals(100, config.memoryCacheSize)
        // 400 is brought down to 100.
        assertEquals(100, config.reportSize)
        // Five minutes comes back as one hour.
        assertEquals(Pair(1L, TimeUnit.HOURS), config.expiredTime)
    }

    @Test
    fun customDataRefusesEmptyKeysAndOversizeData() {
        val data = CallerCustomData()
        assertFalse(data.setCustomKey("", "v"))
        // 6000 characters fit on their own, but an added 200-character value does not, so the cap
        // lies between those totals.
        assertTrue(data.setCustomKey("big", "x".repeat(6000)))
        assertFalse(data.setCustomKey("more", "y".repeat(200)))
        // The refused keys leave nothing behind; only "big" is stored.
        assertEquals(setOf("big"), data.getCustomKeys().keys)
    }

    @Test
    fun unityJavaCopyOfANativeCrashIsSkippedThenDeletedOnRestart() {
        // BaseUtils must be initialized with the application before the crash logic runs.
        BaseUtils.init(RuntimeEnvironment.getApplication())
        // Both crashes share one start time, which is what ties the Java copy to the native crash.
        val times = mapOf("Start time" to "2024-05-01T10:00:00.100+0800", "Crash time" to "2024-05-01T10:05:00.000+0800")
        val javaCrash = times + mapOf("Crash type" to "java",
            "java stacktrace" to "java.lang.Error: signal 11 (SIGSEGV), code 1 (SEGV_MAPERR)")
        // The false flag is not a restart; here the Java record of the SIGSEGV is accepted.
        assertTrue(UnityMultiUploadLogic.doUnityMultiUploadLogic("/nowhere/j.java.xcrash", javaCrash, false))
        // On restart the Java copy only goes once the native crash of the same start is recorded.
        assertFalse(UnityMultiUploadLogic.doUnityMultiUploadLogic("/nowhere/j.java.xcrash", javaCrash, true))
        // Recording the native crash from the same start is itself refused, but it lets the Java
        // copy through next.
        assertFalse(UnityMultiUploadLogic.doUnityMultiUploadLogic("/nowhere/n.native.xcrash", times + ("Crash type" to "native"), true))
        // Once the native crash of that start is recorded, the Java copy goes through on restart.
        assertTrue(UnityMultiUploadLogic.doUnityMultiUploadLogic("/nowhere/j.java.xcrash", javaCrash, true))
    }

    @Test
    fun aResponseBodyKeepsACharacterThatSpansTwoReads() {
        // The two bytes of "é" lie on either side of the 8192-byte read.
        val text = "a".repeat(8191) + "é"
        // Port 0 lets the system pick a free port, which is read back below.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val bytes = text.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        try {
            // The answer is JSON with the response text under "body"; a character split between
            // reads would not match the text.
            val answer = JSONObject(HttpHelper.execute("http://127.0.0.1:${server.address.port}/", "GET", null, 0, 0))
            assertEquals(text, answer.getString("body"))
        } finally {
            server.stop(0)
        }
    }
}
