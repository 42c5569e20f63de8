package com.landaRen.sdk.platform

import android.content.Intent
import android.os.Looper
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.module.login.NewAccountLoginActivity
import com.landaRen.sdk.platform.module.login.NewAutoLoginActivity
import com.landaRen.sdk.platform.module.login.NewPhoneLoginActivity
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.AccountRoutes
import stubserver.LoginSdkRoutes
import stubserver.StubServer

/**
 * The login SDK's other ways in: the local phone one-click login and the third-party logins, whose
 * outside SDKs and apps are unavailable here, so the code's own fallback and messages show; and
 * the automatic login of an account signed in before.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class MoreLoginFlowsTest {

    @Before
    fun start() {
        // WorkManager starts with the app through androidx.startup, which Robolectric does not run.
        val app = RuntimeEnvironment.getApplication()
        val config = androidx.work.Configuration.Builder().build()
        androidx.work.impl.WorkManagerImpl.setDelegate(androidx.work.impl.WorkManagerImpl(app, config,
            androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(config.taskExecutor), true))
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        val before = UnityPlayer.messages.size
        ComboForUnity.invoke("login_init", "", 1)
        assertEquals(0, answer(before).getInt("ret"))
        // each test starts as a fresh install (see LoginSdkTest)
        MDKInternal.passportPlatform()?.let { passport ->
            passport.accounts(true)?.forEach { passport.deleteAccountByAid(it.aid.toString(), false) }
            passport.clearCurrentAccount()
        }
        com.landaRen.sdk.platform.module.passport.MDKAccountManager.setLoginStatus(false)
        com.landaRen.sdk.platform.common.utils.DBManager.getInstance().deleteGuest()
    }

    /** Runs the main looper until [done] holds (the stand-in answers on its own threads). */
    private fun <T> waitFor(what: String, done: () -> T?): T {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            done()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what; server got ${StubServer.received.map { it.path }.takeLast(8)}; toast ${toast()}; game got ${UnityPlayer.messages.takeLast(3).map { it.toList() }}")
    }

    /** Builds the SdkActivity that was asked to show [screen], as the system would. */
    private fun open(screen: Class<*>): SdkActivity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val started = mutableListOf<Intent>()
        val intent = try {
            waitFor("${screen.simpleName} in an SdkActivity") {
                started += generateSequence { app.nextStartedActivity }.toList()
                started.lastOrNull { it.component?.className == SdkActivity::class.java.name && it.getStringExtra("model") == screen.name }
            }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}; started ${started.map { it.getStringExtra("model") }}")
        }
        return Robolectric.buildActivity(SdkActivity::class.java, intent).setup().also { opened += it }.get()
    }

    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<SdkActivity>>()

    /** Presses an element as the game's UI would (elements ignore presses within 500 ms). */
    private fun press(screen: String, name: String, params: JSONObject = JSONObject()) {
        Thread.sleep(600)
        ReplaceableUIManager.getInterfaceEvent(screen).findElementById("$screen.$name")!!.invocation(params, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun toast(): String? =
        runCatching { ReplaceableUIManager.getInterfaceEvent("Common.Toast").findElementById("Common.Toast.Notice")?.text }.getOrNull()

    /** The game's answer {ret, msg, data} to the first call made after [before] messages. */
    private fun answer(before: Int): JSONObject = waitFor("the game's answer") {
        UnityPlayer.messages.drop(before).firstOrNull { it[1] == "OnGetInvokeResponse" }
            ?.let { JSONObject(JSONObject(it[2]).getString("data")) }
    }

    /** login_login on a fresh install opens the phone screen; the agreement is accepted. */
    private fun phoneScreen(index: Int) {
        ComboForUnity.invoke("login_login", "", index)
        open(NewPhoneLoginActivity::class.java)
        press("Login.PhoneLogin", "UserAgreementCheckBox", JSONObject().put("checked", true))
    }

    /** The phone screen's close button ends the login: the game gets the cancel (-102). */
    private fun closeLogin(before: Int) {
        press("Login.PhoneLogin", "CloseButton")
        // the system destroys the finished screens
        opened.filter { it.get().isFinishing }.forEach { it.destroy() }
        opened.clear()
        val reply = answer(before)
        assertEquals(reply.toString(), -102, reply.getInt("ret"))
    }

    @Test
    fun a_oneClickLoginWithoutACarrierNumberFallsBackToThePhoneScreen() {
        // the init config turns the one-click login on; the carrier SDK has no number to give
        LoginSdkRoutes.flashLogin = true
        try {
            var before = UnityPlayer.messages.size
            ComboForUnity.invoke("login_init", "", 2)
            assertEquals(0, answer(before).getInt("ret"))
            val sent = StubServer.received.size
            before = UnityPlayer.messages.size
            phoneScreen(101)
            // the SDK's report of the failed number fetch (its code -20062: the carrier SDK's init failed)
            waitFor("the one-click failure report") {
                StubServer.received.drop(sent).firstOrNull { it.body.contains("code:-20062") }
            }
            closeLogin(before)
        } finally {
            LoginSdkRoutes.flashLogin = false
        }
    }

    @Test
    fun b_theCommunityAppLoginTellsThePlayerTheAppIsNotInstalled() {
        val before = UnityPlayer.messages.size
        phoneScreen(111)
        // its entry shows only with a community-app auth key and the server's switch; the game's
        // UI may still press it
        press("Login.PhoneLogin", "MiYouSheLoginButton")
        waitFor("the not-installed message") { toast()?.takeIf { it == MDKTools.getString("login_mys_uninstall") } }
        closeLogin(before)
    }

    @Test
    fun c_anAccountSignedInBeforeLogsInAutomatically() {
        AccountRoutes.addUser("auto01", "secret01", "")
        var before = UnityPlayer.messages.size
        phoneScreen(131)
        press("Login.PhoneLogin", "AccountLoginButton")
        open(NewAccountLoginActivity::class.java)
        press("Login.AccountLogin", "UserAgreementCheckBox", JSONObject().put("checked", true))
        press("Login.AccountLogin", "EnterGameButton", JSONObject().put("account", "auto01").put("password", "secret01"))
        val first = answer(before)
        assertEquals(first.toString(), 0, first.getInt("ret"))

        before = UnityPlayer.messages.size
        val sent = StubServer.received.size
        ComboForUnity.invoke("login_login", "", 132)
        // the loading screen of the automatic login, then the game's answer for the same account
        open(NewAutoLoginActivity::class.java)
        val reply = answer(before)
        assertEquals(reply.toString(), 0, reply.getInt("ret"))
        assertEquals(first.getJSONObject("data").getString("open_id"), reply.getJSONObject("data").getString("open_id"))
        // the stored account's token was checked with the passport server
        assertTrue(StubServer.received.drop(sent).any { it.path == AccountRoutes.SESSION_VERIFY })
    }
}
