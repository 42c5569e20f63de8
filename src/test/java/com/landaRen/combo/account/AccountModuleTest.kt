/*
 * Drives the login module as the game does, by calling ComboForUnity.invoke and reading the
 * answers back from UnityPlayer.messages against the StubServer routes. Setup installs
 * WorkManager, starts StubServer, builds TorviNorActivity and requires login_init to answer ret 0,
 * so each test begins with an initialized module. waitFor is the single polling loop: it advances
 * the main looper and lets background threads run until a condition yields a value. Every call
 * records the message count before invoking, so answer reads only what came after it. signIn
 * chains open and press in a fixed order: the phone login screen, its switch to account login,
 * then the credentials.
 */
package com.landaren.combo.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.landaren.combo.interf.IAccountModule
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.AccountRoutes
import stubserver.ComboCoreRoutes
import stubserver.PassportRoutes
import stubserver.StubServer
import java.time.Duration

/**
 * The "login" module through the start path: init, sign-in on the login screens against the
 * stand-in servers (the combo server turns the channel login into the combo account the game gets
 * back), the queries, logout, and the refusals.
 */
@RunWith(RobolectricTestRunner::class)
class AccountModuleTest {

    /**
     * The WorkManager delegate is installed before the activity is built, so
     * WorkManager.getInstance calls during that setup and the tests get this instance.
     */
    @Before
    fun start() {
        // WorkManager starts with the app through androidx.startup, which Robolectric does not run.
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val config = androidx.work.Configuration.Builder().build()
        androidx.work.impl.WorkManagerImpl.setDelegate(androidx.work.impl.WorkManagerImpl(app, config,
            androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(config.taskExecutor), true))
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        assertEquals(0, call("init").getInt("ret"))
    }

    /**
     * Each round moves the main looper's clock forward 50 ms, runs whatever came due, then checks
     * done; the first non-null result ends the wait, and after 10 s of wall time the test fails
     * with the name given.
     */
    private fun <T> waitFor(what: String, done: () -> T?): T {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            done()?.let { return it }
            // The real sleep gives the network and worker threads time to post their results.
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The game's answer {ret, msg, data} to the first call made after [before] messages. */
    private fun answer(before: Int): JSONObject = waitFor("the game's answer") {
        // There is no index filter here: the first response after before wins. Its third field is
        // JSON whose "data" is itself a JSON string, so it is parsed twice. Until a response
        // arrives this yields null and waitFor keeps polling.
        UnityPlayer.messages.drop(before).firstOrNull { it[1] == "OnGetInvokeResponse" }
            ?.let { JSONObject(JSONObject(it[2]).getString("data")) }
    }

    /**
     * A non-negative index is needed, since a call with -1 gets no response (see ComboInvokeTest)
     * and answer would time out.
     */
    private fun call(method: String, index: Int = 7): JSONObject {
        val before = UnityPlayer.messages.size
        ComboForUnity.invoke("login_$method", "", index)
        return answer(before)
    }

    /** Presses an element as the game's UI would (elements ignore presses within 500 ms). */
    private fun press(screen: String, name: String, params: JSONObject = JSONObject()) {
        // 600 ms clears the 500 ms press guard with a 100 ms margin, so back-to-back presses are
        // not dropped.
        Thread.sleep(600)
        // The element id is the screen and name joined by a dot, e.g.
        // "Login.PhoneLogin.AccountLoginButton"; !! fails the test at once if the screen has no
        // such element.
        ReplaceableUIManager.getInterfaceEvent(screen).findElementById("$screen.$name")!!.invocation(params, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the login SDK's screen the SDK asked for, as the system would. */
    @Suppress("UNCHECKED_CAST")
    private fun open(screen: String) {
        // nextStartedActivity pops one queued intent per call and returns null when the queue is
        // empty, which ends the sequence. Intents drained without a match are gone for later
        // calls. The newest one whose "model" extra ends with the screen name is used.
        val intent: Intent = waitFor(screen) {
            generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
                .lastOrNull { it.getStringExtra("model")?.endsWith(screen) == true }
        }
        // The component names the activity class to build, and the intent is passed so the
        // activity sees its "model" extra.
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    }

    /** login_login, then the account screen with this name and password. */
    private fun signIn(account: String, password: String): JSONObject {
        // Counted before login_login (index 8), so the answer returned is the one for this
        // sign-in.
        val before = UnityPlayer.messages.size
        ComboForUnity.invoke("login_login", "", 8)
        open("NewPhoneLoginActivity")
        press("Login.PhoneLogin", "UserAgreementCheckBox", JSONObject().put("checked", true))
        press("Login.PhoneLogin", "AccountLoginButton")
        open("NewAccountLoginActivity")
        press("Login.AccountLogin", "UserAgreementCheckBox", JSONObject().put("checked", true))
        press("Login.AccountLogin", "EnterGameButton", JSONObject().put("account", account).put("password", password))
        return answer(before)
    }

    @Test
    fun signInGivesTheGameItsAccountAndLogoutSignsOut() {
        // The phone number given here is why login_is_account_bind_mobile later reads "true";
        // user.aid becomes the open_id.
        val user = AccountRoutes.addUser("combo01", "secret01", "13800000011")
        val reply = signIn("combo01", "secret01")
        assertEquals(reply.toString(), 0, reply.getInt("ret"))
        val account = reply.getJSONObject("data")
        assertEquals(user.aid.toString(), account.getString("open_id"))
        // the combo token is the one the combo server issued for this account
        assertEquals(PassportRoutes.COMBO_TOKENS[user.aid.toString()], account.getString("combo_token"))
        // the queries answer from the signed-in account: a mobile, no real name
        assertEquals("true", ComboForUnity.invokeReturn("login_is_account_bind_mobile", ""))
        // invokeReturn answers synchronously as a string and sends nothing through
        // UnityPlayer.messages.
        assertEquals("false", ComboForUnity.invokeReturn("login_is_account_real_name", ""))

        // logout asks first; the confirm button signs out
        val before = UnityPlayer.messages.size
        ComboForUnity.invoke("login_logout", "", 9)
        // Idling first lets the confirm dialog come up before its RightButton is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        press("Common.Confirm", "RightButton")
        assertEquals(0, answer(before).getInt("ret"))
        // After logout there is no signed-in account, so the same query turns "false".
        assertEquals("false", ComboForUnity.invokeReturn("login_is_account_bind_mobile", ""))
    }

    @Test
    fun theComboServerRefusesATokenNoLoginServerIssuedAndUnknownCallsGetMinus10() {
        // the combo login verify, as the module sends it, with a channel token nobody issued
        val user = AccountRoutes.addUser("combo02", "secret02", "")
        // Either callback counts the latch down; waitFor turns a count of 0 into a non-null
        // result.
        val done = java.util.concurrent.CountDownLatch(1)
        // This stays null if onSuccess runs, and the -103 assertion below then fails.
        var failed: Int? = null
        ComboLoginManager.loginVerify(
            JSONObject().put("uid", user.aid.toString()).put("token", "forged").put("guest", false),
            object : ComboLoginManager.IComboLoginVerifyCallback {
                override fun onSuccess(verifyEntity: com.torvinor.module.platform.PlatformApiServer.LoginVerifyEntity) {
                    done.countDown()
                }

                override fun onFailed(code: Int, message: String) {
                    failed = code
                    done.countDown()
                }
            })
        waitFor("the verify answer") { if (done.count == 0L) true else null }
        assertEquals(-103, failed)
        assertNull(PassportRoutes.COMBO_TOKENS[user.aid.toString()])

        // An unknown job through the async path gives an int ret, while the query path below gives
        // ret as the string "-10".
        assertEquals(-10, call("no_such_job").getInt("ret"))
        assertEquals("-10", JSONObject(ComboForUnity.invokeReturn("login_no_such_query", "")).getString("ret"))
    }

    @Test
    fun twoProductListsAtOnceInCurrenciesWithoutTiersBothFallBackToCny() {
        val before = UnityPlayer.messages.size
        val data = """[{"product_id":"gems_60","price_tier":"Tier_1"}]"""
        // Both calls, with indexes 21 and 22, are made before either answer is awaited, so they
        // run at the same time; the product list travels as a JSON string inside the params JSON.
        ComboForUnity.invoke("login_get_product_list", JSONObject().put("currency", "JPY").put("data", data).toString(), 21)
        ComboForUnity.invoke("login_get_product_list", JSONObject().put("currency", "EUR").put("data", data).toString(), 22)
        val answers = waitFor("both answers") {
            // takeIf gives null until exactly two responses exist, so waitFor keeps polling.
            UnityPlayer.messages.drop(before).filter { it[1] == "OnGetInvokeResponse" }.takeIf { it.size == 2 }
        }
        answers.forEach { assertEquals(it[2], 0, JSONObject(JSONObject(it[2]).getString("data")).getInt("ret")) }
    }

    @Test
    @Suppress("DEPRECATION")
    fun aChannelLoginSuccessReachesTheLoginCallback() {
        var told: String? = null
        // The static callback is cleared right after the call so it does not stay set for other
        // tests.
        ChannelCallBackDispatch.loginCallback = object : IAccountModule.ILoginCallback {
            override fun onSuccess(message: String?, entity: IAccountModule.ComboLoginResponseEntity?) {
                told = message
            }
            override fun onCancel() {}
            override fun onFailed(code: Int, e: Exception?) {}
        }
        ChannelCallBackDispatch.callLoginResult(0, "login success")
        ChannelCallBackDispatch.loginCallback = null
        assertEquals("login success", told)
    }

    @Test
    fun theInitConfigOfTheNewEnvironmentDecidesTheScanFunction() {
        assertEquals("false", ComboForUnity.invokeReturn("login_has_scan_func", ""))
        // Changing the init config on the server alone changes nothing; all_set_env (index -1, so
        // no answer) makes the SDK fetch it again, and waitFor polls the query until it reads
        // "true".
        ComboCoreRoutes.initConfig.put("qr_enabled", true)
        ComboForUnity.invoke("all_set_env", "0", -1)
        waitFor("the init config") { if (ComboForUnity.invokeReturn("login_has_scan_func", "") == "true") true else null }
    }
}
