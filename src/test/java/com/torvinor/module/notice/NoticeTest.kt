/*
 * Drives the notice module through ComboForUnity and reads its state back from three places:
 * NoticeHandler.instance.dialogCache, the dialog's WebView shadow, and the UnityPlayer message
 * list, where each entry's second element names the callback and its third carries the JSON.
 * Messages pile up across calls, so each check counts them first and looks only at later ones. The
 * pop image test replaces one stub server route and calls WebRoutes.register on the server in a
 * finally block, even if the test fails. Another test counts live threads named "FPSCount" to see
 * that closing a notice lets its timer thread end.
 */
package com.torvinor.module.notice

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import com.unity3d.player.UnityPlayer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import stubserver.WebRoutes

/**
 * The notice from the start path: show_notice without a url fails, with one it opens the notice
 * page; the page's own bridge call reaches the game, and close_notice closes it.
 */
@RunWith(RobolectricTestRunner::class)
class NoticeTest {

    @Before
    fun start() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
    }

    /** Runs the main looper's due work; bounded, as a loading spinner animates without end. */
    private fun idle() {
        val looper = shadowOf(Looper.getMainLooper())
        var n = 0
        // n starts at 0 and is post-incremented, so at most 2000 tasks run. The loop then returns
        // even if the looper still has work queued.
        while (!looper.isIdle && n++ < 2000) looper.runOneTask()
    }

    /**
     * Skips the first before messages, then keeps those whose method element matches.
     */
    private fun sent(before: Int, method: String) = UnityPlayer.messages.drop(before).filter { it[1] == method }

    @Test
    fun noticeOpensAndCloses() {
        var before = UnityPlayer.messages.size
        // There is no notice url yet, so the response to callback id 6 is expected to carry ret
        // -1.
        ComboForUnity.invoke("notice_show_notice", "{}", 6)
        idle()
        // The payload's "data" field is itself a JSON string, so it is parsed twice. single() also
        // asserts that exactly one response arrived.
        val failed = JSONObject(JSONObject(sent(before, "OnGetInvokeResponse").single()[2]).getString("data"))
        assertEquals(-1, failed.getInt("ret"))

        ComboForUnity.invoke("notice_set_notice_url", "https://webstatic.example/announcement/index.html", -1)
        ComboForUnity.invoke("notice_show_notice", "{}", 7)
        idle()
        // single() asserts that the cache holds exactly one dialog after the show.
        val dialog = NoticeHandler.instance.dialogCache.keys.single()
        assertTrue(dialog.isShowing)
        // The url that was set has no query, so the "lang=" part must have been added by the
        // module before loading.
        assertTrue(shadowOf(dialog.webView.webView).lastLoadedUrl.contains("lang="))

        // the page reports its red point through the bridge it was given
        before = UnityPlayer.messages.size
        // Calls the bridge object directly, as the page's script would.
        dialog.noticeJsBridge!!.postMessage("""{"type":"announceRedPoint","data":{"state":"true"}}""")
        idle()
        assertTrue(sent(before, "OnNotificationCallback").any { JSONObject(it[2]).getString("event") == "notice_red_point" })

        ComboForUnity.invoke("notice_close_notice", "", -1)
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun anImageOfTheNoticePageThatFailsLeavesTheNoticeOpenAndUnanswered() {
        ComboForUnity.invoke("notice_set_notice_url", "https://webstatic.example/announcement/index.html", -1)
        ComboForUnity.invoke("notice_show_notice", "{}", 7)
        idle()
        val dialog = NoticeHandler.instance.dialogCache.keys.single()
        // A subresource request (isForMainFrame false) for an image on the same host as the notice
        // page.
        val image = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://webstatic.example/announcement/banner.png")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val before = UnityPlayer.messages.size
        val client = shadowOf(dialog.webView.webView).webViewClient
        // Both error callbacks get null for the error and the response. The test expects neither
        // to close the dialog or send an invoke response.
        client.onReceivedError(dialog.webView.webView, image, null)
        client.onReceivedHttpError(dialog.webView.webView, image, null)
        idle()
        assertTrue(dialog.isShowing)
        assertEquals(emptyList<Any>(), sent(before, "OnGetInvokeResponse"))
        ComboForUnity.invoke("notice_close_notice", "", -1)
        idle()
    }

    @Test
    @Config(qualifiers = "land")
    fun aPopImageIsReportedConsumedOnlyWhenItIsShown() {
        // start() returns the server instance. The route then replaces the checkPopImages answer
        // with a list of one item.
        val server = StubServer.start()
        server.route("/combo/api/checkPopImages") {
            val pic = JSONObject().put("id", 5).put("mode", 1).put("url", "uniwebview://close")
                .put("img", "https://webstatic.example/plutus/icons/alipay.png")
            StubServer.Response(200, JSONObject().put("retcode", 0).put("message", "OK")
                .put("data", JSONObject().put("list", JSONArray().put(pic))).toString())
        }
        try {
            // Counts the consume requests the stub server has recorded.
            fun consumed() = StubServer.received.count { it.path == "/combo/api/consumePopImage" }
            var loaded = false
            NoticePicHandler.instance.downloadPic { loaded = true }
            // The loop runs the full five seconds rather than stopping once loaded, so a consume
            // request sent during the download would be counted before the zero check.
            val end = System.currentTimeMillis() + 5000
            while (System.currentTimeMillis() < end) {
                idle()
                Thread.sleep(50)
            }
            assertTrue(loaded)
            assertEquals(0, consumed())
            // The test expects a consume request only after this show, not after the download.
            assertEquals("true", ComboForUnity.invokeReturn("notice_show_pop_image", "false"))
            idle()
            val shownEnd = System.currentTimeMillis() + 3000
            // Waits up to three seconds for the count to rise from zero.
            while (consumed() == 0 && System.currentTimeMillis() < shownEnd) Thread.sleep(50)
            assertEquals(1, consumed())
        } finally {
            WebRoutes.register(server)
        }
    }

    @Test
    fun popImageAndPopNoticeAnswerFalseWhenThereIsNone() {
        val before = UnityPlayer.messages.size
        assertEquals("false", ComboForUnity.invokeReturn("notice_show_pop_image", "true"))
        assertEquals("false", ComboForUnity.invokeReturn("notice_show_pop_notice", ""))
        // Even with nothing to show, a notification callback carrying the pic close param is
        // expected.
        assertTrue(sent(before, "OnNotificationCallback").any { JSONObject(it[2]).getString("param") == "uniwebview://notice_pic_close" })
    }

    @Test
    fun aClosedNoticeLeavesNoFrameTimerThreadRunning() {
        // Counts live threads with this name across the whole JVM, not just this test's.
        fun timerThreads() = Thread.getAllStackTraces().keys.count { it.name == "FPSCount" && it.isAlive }
        val before = timerThreads()
        ComboForUnity.invoke("notice_set_notice_url", "https://webstatic.example/announcement/index.html", -1)
        ComboForUnity.invoke("notice_show_notice", "{}", 7)
        idle()
        assertTrue(NoticeHandler.instance.dialogCache.keys.single().isShowing)
        ComboForUnity.invoke("notice_close_notice", "", -1)
        idle()
        val end = System.currentTimeMillis() + 5000
        // A thread can end some time after the close, so this waits up to five seconds for the
        // count to fall back to its starting value.
        while (timerThreads() > before && System.currentTimeMillis() < end) Thread.sleep(50)
        assertEquals(before, timerThreads())
    }
}
