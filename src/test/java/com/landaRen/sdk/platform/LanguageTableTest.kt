/*
 * Checks that the phone login screen shows text from the bundled language table: the button label
 * and the empty-phone toast must be the table's Chinese strings. The test sets up WorkManager and
 * the server, then sends all_set_env, login_init and login_login in that order. After that it
 * builds the SdkActivity from the started intent and presses elements through
 * ReplaceableUIManager. It makes no call that clears earlier accounts.
 */
package com.landaRen.sdk.platform

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.landaRen.sdk.platform.common.view.MainStyleButton
import com.landaRen.sdk.platform.module.login.NewPhoneLoginActivity
import com.landaRen.sdk.platform.module.login.view.PhoneLoginLayout
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import org.json.JSONObject
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The login screens read their labels and toasts from the bundled language table
 * (assets/sdk/s/zh-cn.json), not as the keys the code looks up.
 */
@RunWith(RobolectricTestRunner::class)
class LanguageTableTest {

    /**
     * Polls every ~70 ms for up to 10 s, advancing the Robolectric clock each time, and returns
     * the first non-null value.
     */
    private fun <T> waitFor(what: String, done: () -> T?): T {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            done()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Depth-first; returns the first view of the type, the start view included, or null.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        }
        return null
    }

    /** Presses an element as the game's own UI would, after the 500 ms a second press is ignored. */
    private fun press(name: String, params: JSONObject = JSONObject()) {
        // 600 ms clears that window with 100 ms to spare.
        Thread.sleep(600)
        ReplaceableUIManager.getInterfaceEvent("Login.PhoneLogin").findElementById("Login.PhoneLogin.$name")!!
            .invocation(params, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun thePhoneScreenShowsItsLabelAndEmptyPhoneToastAsText() {
        val app = RuntimeEnvironment.getApplication()
        val config = androidx.work.Configuration.Builder().build()
        androidx.work.impl.WorkManagerImpl.setDelegate(androidx.work.impl.WorkManagerImpl(app, config,
            androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(config.taskExecutor), true))
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        // as the README's start command: the game picks the CN environment, inits, and logs in
        ComboForUnity.invoke("all_set_env", "0", -1)
        ComboForUnity.invoke("login_init", "", 1)
        ComboForUnity.invoke("login_login", "", 2)
        // lastOrNull drains every intent started so far and keeps the newest that names the phone
        // screen.
        val intent: Intent = waitFor("the phone login screen") {
            generateSequence { shadowOf(app).nextStartedActivity }
                .lastOrNull { it.getStringExtra("model") == NewPhoneLoginActivity::class.java.name }
        }
        val activity = Robolectric.buildActivity(SdkActivity::class.java, intent).setup().get()
        val screen = find(activity.window.decorView, PhoneLoginLayout::class.java)!!
        // The first MainStyleButton in the layout must show the table's text, not a lookup key.
        assertEquals("进入游戏", find(screen, MainStyleButton::class.java)!!.text.toString())

        press("UserAgreementCheckBox", JSONObject().put("checked", true))
        // An empty phone with the box checked is refused on the device, so the toast can be read
        // right after the press.
        press("EnterGameButton", JSONObject().put("phone", "").put("captcha", ""))
        assertEquals("请输入手机号",
            ReplaceableUIManager.getInterfaceEvent("Common.Toast").findElementById("Common.Toast.Notice")!!.text)
    }
}
