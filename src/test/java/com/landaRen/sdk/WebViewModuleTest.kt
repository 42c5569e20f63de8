/*
 * Drives the web module of a freshly set up game activity through ComboForUnity.invoke and
 * invokeReturn, and through the web view classes directly. Each test reads the outcome from
 * shadows, from JoyPadConfig and AutoTestConfig, from the messages UnityPlayer records as triples
 * of object, method and payload, or from the h5log batches the stub server records. idle runs
 * main-looper work between a call and its check.
 */
package com.landaRen.sdk

import android.os.Looper
import com.landaRen.sdk.webview.MiHoYoWebview
import com.landaren.combo.framework.ComboInternal
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import com.torvinor.support.base.utils.RC4Utils
import com.torvinor.support.basewebview.autotest.AutoTestConfig
import com.torvinor.support.basewebview.h5log.WebviewType
import com.torvinor.support.basewebview.joypad.JoyPadConfig
import com.torvinor.support.basewebview.js.JsBridge
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.AccountRoutes
import stubserver.StubServer
import java.time.Duration

/**
 * The web module from the start path: a page opens, the joypad settings take their values (bad
 * ones fall back or are clamped), begin_test and get_runtime_mem answer, and a page's bridge call
 * is answered into the page.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewModuleTest {

    /**
     * A new activity for each test, built in start after the stub server is up.
     */
    private lateinit var activity: TorviNorActivity

    @Before
    fun start() {
        StubServer.start()
        activity = Robolectric.buildActivity(TorviNorActivity::class.java).setup().get()
    }

    /** Runs the main looper's due work; bounded, as a loading spinner animates without end. */
    private fun idle() {
        val looper = shadowOf(Looper.getMainLooper())
        var n = 0
        // n++ < 2000 lets at most 2000 tasks run per call; any later due tasks stay queued.
        while (!looper.isIdle && n++ < 2000) looper.runOneTask()
    }

    @Test
    fun pageOpens() {
        val url = "https://webstatic.example/announcement/index.html?lang=en"
        ComboInternal.webViewInternal()!!.load(activity, url, "page", "", null)
        idle()
        MiHoYoWebview.show("page")
        idle()
        val content = MiHoYoWebview.get("page").contentWebView
        // The exact url, query included, must be what the web view loaded last.
        assertEquals(url, shadowOf(content.webView).lastLoadedUrl)
        // what the page's script sends through its bridge reaches the game's object of that name
        content.jsBridge.jsCallNative("page", "uniwebview://game_event?id=1")
        assertTrue(UnityPlayer.messages.any { it[0] == "page" && it[1] == "OnGetUniWebViewMessage" && it[2] == "uniwebview://game_event?id=1" })
    }

    @Test
    fun joypadSettingsTakeTheirValues() {
        // Parameters go in as text and are parsed by the module; 1, 2, 1 and 3 here are all
        // accepted.
        ComboForUnity.invoke("web_set_joypad_enable", "1", -1)
        ComboForUnity.invoke("web_set_joypad_type", "2", -1)
        ComboForUnity.invoke("web_set_joypad_exchange", "1", -1)
        ComboForUnity.invoke("web_set_joypad_close_button_type", "3", -1)
        idle()
        assertEquals(listOf(1, 2, 1, 3), with(JoyPadConfig) { listOf(joyPadEnable, joyPadType, joyPadExchange, joyPadCloseButtonType) })
        // out of range is clamped, text falls back: enable/exchange/type to 0, close button to 1
        ComboForUnity.invoke("web_set_joypad_type", "9", -1)
        ComboForUnity.invoke("web_set_joypad_enable", "on", -1)
        ComboForUnity.invoke("web_set_joypad_close_button_type", "x", -1)
        idle()
        // Worked through: type 9 is clamped to 3, enable "on" falls back to 0 and close button "x"
        // falls back to 1; exchange keeps the 1 set earlier and is not read again.
        assertEquals(listOf(0, 3, 1), with(JoyPadConfig) { listOf(joyPadEnable, joyPadType, joyPadCloseButtonType) })
        // an unknown method answers -10
        val before = UnityPlayer.messages.size
        ComboForUnity.invoke("web_set_joypad_colour", "1", 9)
        idle()
        // The reply's payload is JSON whose data field is itself JSON text, so it is parsed twice;
        // drop(before) skips older messages, and single fails unless exactly one reply arrived.
        val reply = JSONObject(JSONObject(UnityPlayer.messages.drop(before).single { it[1] == "OnGetInvokeResponse" }[2]).getString("data"))
        assertEquals(-10, reply.getInt("ret"))
    }

    @Test
    fun beginTestAndRuntimeMemAnswer() {
        ComboForUnity.invoke("web_begin_test", "", -1)
        idle()
        assertTrue(AutoTestConfig.getBeginTime() > 0)
        // Parsing is the check: a reply that is not a JSON object throws JSONException and fails
        // the test.
        JSONObject(ComboForUnity.invokeReturn("web_get_runtime_mem", ""))
    }

    @Test
    fun pageBridgeCallIsAnsweredIntoThePage() {
        val webView = android.webkit.WebView(activity)
        activity.setContentView(webView)
        JsBridge(webView, WebviewType.WEBVIEW_TYPE_ACTIVITY, "page")
            .postMessage("""{"type":"getGameVolume","callback":"onVolume"}""")
        idle()
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.startsWith("onVolume("))
    }

    @Test
    fun aLoadedPageIsReportedWithoutTheTokenInItsUrl() {
        ComboForUnity.invoke("all_set_env", "0", -1)
        idle()
        // a page url whose redirect parameter carries a query of its own
        val url = "https://webstatic.example/announcement/index.html?token=tk_secret01&redirect=https://webstatic.example/back?from=page"
        ComboInternal.webViewInternal()!!.load(activity, url, "page", "", null)
        idle()
        // the h5log reporter uploads every 10 s of device time
        val looper = ShadowLooper.getAllLoopers().first { it.thread.name == "kibana_report" }
        shadowOf(looper).idleFor(Duration.ofSeconds(11))

        // Takes a copy of the recorded requests with toList, keeps the h5log batches, decrypts
        // each and keeps those that mention webview_invoke_load.
        fun loadEvents() = StubServer.received.toList().filter { it.path == AccountRoutes.H5LOG_BATCH }
            .map { RC4Utils.decrypt(JSONObject(it.body).getString("data")) }
            .filter { it.contains("webview_invoke_load") }
        val end = System.currentTimeMillis() + 10000
        while (loadEvents().isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50)
        val batch = JSONObject(loadEvents().first()).getJSONArray("data")
        val event = (0 until batch.length()).map { batch.getJSONObject(it) }.first { it.optString("event") == "webview_invoke_load" }
        // The reported url has no query at all, so neither the token nor the redirect with its own
        // query survives.
        assertEquals("https://webstatic.example/announcement/index.html", JSONObject(event.getString("combo_param")).getString("url"))
    }
}
