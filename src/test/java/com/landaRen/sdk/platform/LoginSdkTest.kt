package com.landaRen.sdk.platform

import android.content.Intent
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.InputLayout
import com.landaRen.sdk.platform.module.login.NewAccountLoginActivity
import com.landaRen.sdk.platform.module.login.NewPhoneLoginActivity
import com.landaRen.sdk.platform.module.login.view.AccountLoginLayout
import com.landaRen.sdk.platform.module.login.view.PhoneLoginLayout
import com.landaRen.sdk.platform.module.pay.view.PayLayout
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.AccountRoutes
import stubserver.LoginSdkRoutes
import stubserver.StubServer

/**
 * The login SDK's screens as the account module opens them: each shows in SdkActivity, signs in
 * through the passport module against the stand-in server and hands the account back to the game;
 * empty fields, a wrong password and a wrong captcha get the code's own or the server's message.
 */
@RunWith(RobolectricTestRunner::class)
// The guest test runs first: after another login in the same process, the next login_login goes
// through the user-agreement check (/combo/agreement/compareProtocolVersion) and opens no screen.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class LoginSdkTest {

    @Before
    fun start() {
        // WorkManager starts with the app through androidx.startup, which Robolectric does not run.
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val config = androidx.work.Configuration.Builder().build()
        androidx.work.impl.WorkManagerImpl.setDelegate(androidx.work.impl.WorkManagerImpl(app, config,
            androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(config.taskExecutor), true))
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        val before = UnityPlayer.messages.size
        ComboForUnity.invoke("login_init", "", 1)
        assertEquals(0, answer(before).getInt("ret"))
        // Each test starts as a fresh install: the SDK keeps the accounts an earlier test signed
        // in in process-wide state, which would turn the next login into an automatic one.
        MDKInternal.passportPlatform()?.let { passport ->
            passport.accounts(true)?.forEach { passport.deleteAccountByAid(it.aid.toString(), false) }
            passport.clearCurrentAccount()
        }
        com.landaRen.sdk.platform.module.passport.MDKAccountManager.setLoginStatus(false)
        com.landaRen.sdk.platform.common.utils.DBManager.getInstance().deleteGuest()
        com.landaRen.sdk.platform.config.MDKConfig.getInstance().clearCurrentAccount(false)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (the stand-in answers on its own threads). */
    private fun <T> waitFor(what: String, done: () -> T?): T {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            // the SDK hands results over with short delays on the main looper; let them pass
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            done()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what; server got ${StubServer.received.map { it.path }.takeLast(8)}; toast ${toast()}; game got ${UnityPlayer.messages.takeLast(3).map { it.toList() }}")
    }

    /** Builds the SdkActivity that was asked to show [screen], as the system would. */
    private fun openSdkActivity(screen: Class<*>): SdkActivity {
        val started = mutableListOf<Intent>()
        val intent: Intent = try {
            waitFor("${screen.simpleName} in an SdkActivity") {
                val app = shadowOf(RuntimeEnvironment.getApplication())
                started += generateSequence { app.nextStartedActivity }.toList()
                started.lastOrNull {
                    it.component?.className == SdkActivity::class.java.name && it.getStringExtra("model") == screen.name
                }
            }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}; started ${started.map { "${it.component?.shortClassName}/${it.getStringExtra("model")}" }}")
        }
        return Robolectric.buildActivity(SdkActivity::class.java, intent).setup().get()
    }

    /** The game's login call, which opens the phone screen on a fresh install. */
    private fun startLogin(index: Int): SdkActivity {
        ComboForUnity.invoke("login_login", "", index)
        val activity = openSdkActivity(NewPhoneLoginActivity::class.java)
        press("Login.PhoneLogin", "UserAgreementCheckBox", JSONObject().put("checked", true))
        return activity
    }

    /** From the phone screen, its account button opens the account screen. */
    private fun accountScreen(): SdkActivity {
        press("Login.PhoneLogin", "AccountLoginButton")
        val activity = openSdkActivity(NewAccountLoginActivity::class.java)
        press("Login.AccountLogin", "UserAgreementCheckBox", JSONObject().put("checked", true))
        return activity
    }

    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        }
        return null
    }

    private fun element(screen: String, name: String) =
        ReplaceableUIManager.getInterfaceEvent(screen).findElementById("$screen.$name")!!

    /**
     * Presses an element as the game's own UI would. Elements ignore a second press within 500 ms
     * of the last one, so each press waits that out first.
     */
    private fun press(screen: String, name: String, params: JSONObject = JSONObject(), callback: INormalCallback? = null) {
        Thread.sleep(600)
        element(screen, name).invocation(params, callback)
        idle()
    }

    private fun toast(): String? =
        runCatching { ReplaceableUIManager.getInterfaceEvent("Common.Toast").findElementById("Common.Toast.Notice")?.text }.getOrNull()

    /** The game's answer {ret, msg, data} to the first call made after [before] messages. */
    private fun answer(before: Int): JSONObject = waitFor("the game's answer") {
        UnityPlayer.messages.drop(before).firstOrNull { it[1] == "OnGetInvokeResponse" }
            ?.let { JSONObject(JSONObject(it[2]).getString("data")) }
    }

    /** A caller that ignores the element's result. */
    private val ignore = object : INormalCallback {
        override fun onSuccess(message: String) {}
        override fun onFailed(code: Int, e: Exception) {}
    }

    @Test
    fun b_accountLoginRefusesEmptyFieldsAndAWrongPasswordThenSignsIn() {
        val user = AccountRoutes.addUser("player01", "secret01", "")
        val before = UnityPlayer.messages.size
        startLogin(7)
        val activity = accountScreen()
        assertNotNull(find(activity.window.decorView, AccountLoginLayout::class.java))

        val sent = StubServer.received.size
        press("Login.AccountLogin", "EnterGameButton", JSONObject().put("account", "").put("password", "secret01"))
        assertEquals(MDKTools.getString("account_empty"), toast())
        press("Login.AccountLogin", "EnterGameButton", JSONObject().put("account", "player01").put("password", ""))
        assertEquals(MDKTools.getString("password_empty"), toast())
        assertTrue(StubServer.received.drop(sent).none { it.path == AccountRoutes.LOGIN_BY_PASSWORD })

        // the server refuses a wrong password; its message is shown
        press("Login.AccountLogin", "EnterGameButton", JSONObject().put("account", "player01").put("password", "wrong"))
        waitFor("the refusal") { toast()?.takeIf { it == "账号或密码错误" } }

        press("Login.AccountLogin", "EnterGameButton", JSONObject().put("account", "player01").put("password", "secret01"))
        val reply = answer(before)
        assertEquals(reply.toString(), 0, reply.getInt("ret"))
        assertEquals(user.aid.toString(), reply.getJSONObject("data").getString("open_id"))
        // the game shows the passport account's name masked
        assertEquals("pla****er01", ComboForUnity.invokeReturn("login_get_asterisk_name", ""))
    }

    @Test
    fun c_phoneLoginSendsACaptchaRefusesAWrongOneAndSignsInWithTheRightOne() {
        val phone = "13800000003"
        AccountRoutes.addUser("player03", "secret03", phone)
        val before = UnityPlayer.messages.size
        val activity = startLogin(9)
        assertNotNull(find(activity.window.decorView, PhoneLoginLayout::class.java))

        press("Login.PhoneLogin", "GetCaptchaButton", JSONObject().put("phone", phone), ignore)
        val captcha = waitFor("the captcha") { AccountRoutes.CAPTCHAS[phone] }

        val wrong = if (captcha == "000000") "111111" else "000000"
        press("Login.PhoneLogin", "EnterGameButton", JSONObject().put("phone", phone).put("captcha", wrong))
        waitFor("the wrong-captcha message") { toast()?.takeIf { it == "验证码错误" } }

        press("Login.PhoneLogin", "EnterGameButton", JSONObject().put("phone", phone).put("captcha", captcha))
        val reply = answer(before)
        assertEquals(reply.toString(), 0, reply.getInt("ret"))
        assertTrue(StubServer.received.any { it.path == AccountRoutes.LOGIN_BY_MOBILE_CAPTCHA })
        assertEquals("138****0003", ComboForUnity.invokeReturn("login_get_asterisk_name", ""))
    }

    @Test
    fun a_guestLoginSignsInAsAGuestTheServerNamed() {
        val before = UnityPlayer.messages.size
        startLogin(11)
        accountScreen()
        // the guest button first shows the bind-later notice; its confirm button logs in
        press("Login.AccountLogin", "GuestLoginButton")
        press("Common.Alert", "ConfirmButton")

        val reply = answer(before)
        assertEquals(reply.toString(), 0, reply.getInt("ret"))
        val guest = StubServer.received.last { it.path == LoginSdkRoutes.GUEST_LOGIN }
        assertTrue(JSONObject(guest.body).optString("device").isNotEmpty())
    }

    @Test
    fun aa_accountScreenMasksThePassword() {
        startLogin(13)
        val layout = find(accountScreen().window.decorView, AccountLoginLayout::class.java)!!
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        val password = views(layout).filterIsInstance<EditText>().first { it.hint == MDKTools.getString("input_password") }
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun d_phoneFieldTakesALongerNumberCutToElevenDigits() {
        val phone = InputLayout(RuntimeEnvironment.getApplication(), InputLayout.TYPE_PHONE, "")
        phone.setText("138000000031234")
        assertEquals("13800000003", phone.text)
    }

    @Test
    fun e_aScreenThatIsNotThereClosesItsActivity() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SdkActivity::class.java).putExtra("model", "com.landaRen.sdk.platform.module.NoSuchActivity")
        assertTrue(Robolectric.buildActivity(SdkActivity::class.java, intent).setup().get().isFinishing)
    }

    @Test
    fun f_payScreenWithoutAPayWayMovesTheProductRowDown() {
        val layout = PayLayout(RuntimeEnvironment.getApplication(), "6", "Gems") {}
        layout.showNoPayWay()
        assertEquals(layout.getPx(30), (layout.line.layoutParams as LinearLayout.LayoutParams).topMargin)
    }
}
