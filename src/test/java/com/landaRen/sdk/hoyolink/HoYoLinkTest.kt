package com.landaren.sdk.hoyolink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import com.landaren.sdk.hoyolink.internal.floatview.view.FloatViewAbove13
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.ComboStart
import com.landaren.torvinor.TorviNorActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import stubserver.LogUploadRoutes
import stubserver.StubServer
import stubserver.WebRoutes

/**
 * Deferred deeplink through the info module (set, get, clear, bad JSON), the float back button
 * that a marketing launch uri, sent to the game activity, puts on the game's screen, and the
 * widget trace of a launch from a widget.
 */
@RunWith(RobolectricTestRunner::class)
class HoYoLinkTest {

    private lateinit var game: ActivityController<TorviNorActivity>

    @Before
    fun start() {
        StubServer.start()
        game = Robolectric.buildActivity(TorviNorActivity::class.java).setup()
    }

    /** Runs the main looper's due work; bounded, as a loading spinner animates without end. */
    private fun idle() {
        val looper = shadowOf(Looper.getMainLooper())
        var n = 0
        while (!looper.isIdle && n++ < 2000) looper.runOneTask()
    }

    @Test
    fun deferredDeeplinkIsKeptAsJson() {
        ComboForUnity.invoke("info_set_deferred_deeplink", """{"page":"event"}""", -1)
        idle()
        assertEquals("""{"page":"event"}""", ComboForUnity.invokeReturn("info_get_deferred_deeplink", ""))
        ComboForUnity.invoke("info_set_deferred_deeplink", "not json", -1)
        idle()
        assertEquals("{}", ComboForUnity.invokeReturn("info_get_deferred_deeplink", ""))
    }

    /**
     * A launch link reaches the running game activity as a new intent; as the system does, the
     * activity is paused for it and resumed after.
     */
    private fun launch(uri: String): Activity {
        game.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(uri))).resume()
        idle()
        return game.get()
    }

    private fun floatViews(activity: Activity): Int {
        val decor = activity.window.decorView as ViewGroup
        return (0 until decor.childCount).count { decor.getChildAt(it) is FloatViewAbove13 }
    }

    @Test
    fun marketingLaunchShowsTheBackButton() {
        val back = Uri.encode("snssdk1128://feed")
        // an unknown channel gets no button
        assertEquals(0, floatViews(launch("game://open?channel=nowhere&backurl=$back")))
        assertEquals(1, floatViews(launch("game://open?channel=douyin&backurl=$back&deferred_deeplink=" + Uri.encode("page=event"))))
        // the launch uri's deferred deeplink is kept for the game
        assertEquals("""{"page":"event"}""", ComboForUnity.invokeReturn("info_get_deferred_deeplink", ""))
        // the launch is reported
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end && StubServer.received.none { it.path == WebRoutes.DATA_UPLOAD }) {
            Thread.sleep(20)
        }
        assertTrue(StubServer.received.any { it.path == WebRoutes.DATA_UPLOAD && it.body.contains("app_launch") })
    }

    @Test
    fun aTappedBackButtonStaysGoneWhenTheGameResumes() {
        val activity = launch("game://open?channel=douyin&backurl=" + Uri.encode("snssdk1128://feed"))
        val decor = activity.window.decorView as ViewGroup
        val button = (0 until decor.childCount).map { decor.getChildAt(it) }.first { it is FloatViewAbove13 }
        // the player taps the button; it opens the app the player came from and goes away
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            (button as ViewGroup).getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1f, 1f, 0))
        }
        idle()
        assertEquals(0, floatViews(activity))
        // back in the game, the button does not come back
        game.pause().resume()
        idle()
        assertEquals(0, floatViews(activity))
    }

    /**
     * As in the start command: telemetry, on in the cached client config, sends each trace once
     * the env is set.
     */
    @Test
    @Config(application = ComboStart.LaunchedBefore::class)
    fun aLaunchFromAWidgetSendsTheWidgetTrace() {
        ComboForUnity.invoke("all_set_env", "0", -1)
        launch("hkrpg://launch?from=home")
        launch("hkrpg://launch?from=widget")
        // the widget traces (action 1052) the tracking server gets
        fun traces() = LogUploadRoutes.uploads.map { it.getJSONObject("uploadContent").getJSONObject("logInfo") }
            .filter { it.optInt("actionId") == 1052 }.map { JSONObject(it.getString("cBody")) }
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end && traces().isEmpty()) {
            Thread.sleep(20)
        }
        assertEquals(listOf("4 hkrpg://launch?from=widget"), traces().map { "${it.getInt("stage")} ${it.getString("url")}" })
    }
}
