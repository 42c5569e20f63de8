/*
 * Drives the SDK's account flows under Robolectric the way the game does: each test calls
 * ComboForUnity.invoke, builds the SdkActivity the SDK asked for from its started intent, presses
 * replaceable-UI elements by id and reads the game's reply from UnityPlayer.messages. start()
 * resets the process-wide SDK state before each test, so every test begins with no account, guest
 * or stored login. The helpers chain: accountScreen goes through phoneToAccountScreen, which uses
 * open and press, and signIn and guestSignIn add the final press and check for ret 0. The tests
 * share StubServer's route tables, such as AccountRoutes.USERS and CAPTCHAS, and run in name
 * order.
 */
package com.landaRen.sdk.platform

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.entity.LoginEntity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.bind.BindEmailDoublePwdActivity
import com.landaRen.sdk.platform.module.bind.BindManager
import com.landaRen.sdk.platform.module.bind.BindSuccessTipsActivity
import com.landaRen.sdk.platform.module.bind.NewGuestBindPhoneActivity
import com.landaRen.sdk.platform.module.login.AccountListLoginActivity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.login.NewAccountLoginActivity
import com.landaRen.sdk.platform.module.login.NewPhoneLoginActivity
import com.landaRen.sdk.platform.module.other.AccountVerifyActivity
import com.landaRen.sdk.platform.module.other.view.AccountVerifyLayout
import com.landaRen.sdk.platform.module.other.view.GuestBindTipsLayout
import com.landaRen.sdk.platform.module.register.NewPhoneRegisterActivity
import com.landaRen.sdk.platform.module.register.view.PhoneRegisterLayout
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
 * The login SDK's account flows as the game starts them: register, logout and switching to
 * another account, a guest binding a phone, and binding a phone or an email to a signed-in
 * account. Each shows its screen, reaches the stand-in server and hands its result to the game.
 * The account list shows the kind of each account signed in before.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AccountFlowsTest {

    /**
     * Runs before every test; the order is server, host activity, login_init, then clearing
     * accounts, because the clearing calls need an initialised SDK.
     */
    @Before
    fun start() {
        // WorkManager starts with the app through androidx.startup, which Robolectric does not run.
        val app = RuntimeEnvironment.getApplication()
        val config = androidx.work.Configuration.Builder().build()
        androidx.work.impl.WorkManagerImpl.setDelegate(androidx.work.impl.WorkManagerImpl(app, config,
            androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(config.taskExecutor), true))
        // Started before any SDK call, so requests made during setup have a server that answers.
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        // The message count is taken before the call, so answer() only looks at replies that
        // arrive after it; the third argument of invoke is the call's index.
        val before = UnityPlayer.messages.size
        ComboForUnity.invoke("login_init", "", 1)
        // If init does not answer ret 0, the test stops here before any flow runs.
        assertEquals(0, answer(before).getInt("ret"))
        // each test starts as a fresh install (see LoginSdkTest), with no account signed in
        MDKInternal.passportPlatform()?.let { passport ->
            passport.accounts(true)?.forEach { passport.deleteAccountByAid(it.aid.toString(), false) }
        }
        com.landaRen.sdk.platform.config.MDKConfig.getInstance().clearCurrentAccount(true)
        // and with no guest, nor an account the register screen stored (the next login offers it)
        com.landaRen.sdk.platform.common.utils.DBManager.getInstance().run {
            deleteGuest()
            // Deletes every stored login row; the ?. skips a null result.
            getAllByLoginTime(true)?.forEach { deleteById(it.id) }
        }
    }

    /** Runs the main looper until [done] holds (the stand-in answers on its own threads). */
    private fun <T> waitFor(what: String, done: () -> T?): T {
        // A wall-clock deadline of 10 s, shared by every wait in these tests.
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            // idleFor moves the Robolectric clock 50 ms so that delayed main-looper posts run, and
            // the sleep gives the server's threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Returns on any non-null value, so a lambda that yields false would end the wait at
            // once; sendCaptcha maps false to null for that reason.
            done()?.let { return it }
            Thread.sleep(20)
        }
        // The failure text lists the last 8 server paths, the current toast and the last 3 game
        // messages, which shows where a flow stopped.
        throw AssertionError("timed out waiting for $what; server got ${StubServer.received.map { it.path }.takeLast(8)}; toast ${toast()}; game got ${UnityPlayer.messages.takeLast(3).map { it.toList() }}")
    }

    /** Builds the SdkActivity that was asked to show [screen], as the system would. */
    private fun open(screen: Class<*>): SdkActivity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Kept across polls because nextStartedActivity removes each intent from the queue; an
        // intent drained in an earlier poll would otherwise be lost.
        val started = mutableListOf<Intent>()
        val intent = try {
            waitFor("${screen.simpleName} in an SdkActivity") {
                // generateSequence stops at the first null, so each poll drains every intent
                // started since the last one.
                started += generateSequence { app.nextStartedActivity }.toList()
                // lastOrNull picks the newest matching intent, so a screen that was asked for
                // twice opens from its latest extras.
                started.lastOrNull { it.component?.className == SdkActivity::class.java.name && it.getStringExtra("model") == screen.name }
            }
        } catch (e: AssertionError) {
            // Adds the "model" extra of every intent seen, to show which screens opened instead.
            throw AssertionError("${e.message}; started ${started.map { it.getStringExtra("model") }}")
        }
        // setup() runs create, start and resume, so the screen's layout and its UI elements are
        // registered before the test presses them.
        return Robolectric.buildActivity(SdkActivity::class.java, intent).setup().get()
    }

    /**
     * A depth-first search that checks the view itself first, returns the first match in child
     * order, and returns null when no view matches.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        }
        return null
    }

    /** Presses an element as the game's UI would (elements ignore presses within 500 ms). */
    private fun press(screen: String, name: String, params: JSONObject = JSONObject(), callback: INormalCallback? = null) {
        // 600 ms leaves 100 ms of margin over the ignore window.
        Thread.sleep(600)
        // Element ids are the screen name, a dot and the element name; !! makes the test fail when
        // the screen has not registered that element.
        ReplaceableUIManager.getInterfaceEvent(screen).findElementById("$screen.$name")!!.invocation(params, callback)
        // Runs the work the press posted on the main looper before the caller checks toasts or
        // intents.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Any failure, such as the toast screen not being registered yet, becomes null, so waitFor
     * keeps polling instead of throwing.
     */
    private fun toast(): String? =
        runCatching { ReplaceableUIManager.getInterfaceEvent("Common.Toast").findElementById("Common.Toast.Notice")?.text }.getOrNull()

    /** The game's answer {ret, msg, data} to the first call made after [before] messages. */
    private fun answer(before: Int): JSONObject = waitFor("the game's answer") {
        // Index 1 of a message is its method name and index 2 a JSON string whose "data" field is
        // itself a JSON string, so the reply is parsed twice; a "data" of "{\"ret\":0}" gives an
        // object with ret 0.
        UnityPlayer.messages.drop(before).firstOrNull { it[1] == "OnGetInvokeResponse" }
            ?.let { JSONObject(JSONObject(it[2]).getString("data")) }
    }

    /** Presses a get-captcha button and waits until the screen has its answer. */
    private fun sendCaptcha(screen: String, phone: String, captchas: Map<String, String>): String {
        // Set only by onSuccess; a failed request leaves it false, and the wait below then times
        // out.
        var sent = false
        press(screen, "GetCaptchaButton", JSONObject().put("phone", phone), object : INormalCallback {
            override fun onSuccess(message: String) { sent = true }
            override fun onFailed(code: Int, e: Exception) {}
        })
        // takeIf turns false into null, because waitFor stops on any non-null value.
        waitFor("the captcha's answer") { sent.takeIf { it } }
        // The code the server recorded for this phone; !! fails when no code was sent.
        return captchas[phone]!!
    }

    /** login_login on a fresh install: the phone screen, then its account screen. */
    private fun accountScreen(index: Int) {
        ComboForUnity.invoke("login_login", "", index)
        phoneToAccountScreen()
    }

    private fun phoneToAccountScreen() {
        // Each screen is a separate SdkActivity, so each one is opened after the press that starts
        // it and before its elements are pressed.
        open(NewPhoneLoginActivity::class.java)
        // The agreement box is checked first on both screens, ahead of the buttons on those
        // screens.
        press("Login.PhoneLogin", "UserAgreementCheckBox", JSONObject().put("checked", true))
        press("Login.PhoneLogin", "AccountLoginButton")
        open(NewAccountLoginActivity::class.java)
        press("Login.AccountLogin", "UserAgreementCheckBox", JSONObject().put("checked", true))
    }

    /** Signs [name] in from the account screen. */
    private fun signIn(name: String, password: String, index: Int) {
        // Taken before accountScreen, so the reply read below is the one to this login_login call.
        val before = UnityPlayer.messages.size
        accountScreen(index)
        press("Login.AccountLogin", "EnterGameButton", JSONObject().put("account", name).put("password", password))
        assertEquals(0, answer(before).getInt("ret"))
    }

    /** Signs in as a guest: the guest button, then the bind-later notice's confirm button. */
    private fun guestSignIn(index: Int) {
        val before = UnityPlayer.messages.size
        accountScreen(index)
        press("Login.AccountLogin", "GuestLoginButton")
        // The guest button only shows the notice; nothing signs in until its confirm button is
        // pressed.
        press("Common.Alert", "ConfirmButton")
        assertEquals(0, answer(before).getInt("ret"))
    }

    /** What the bind page's script posts to the SDK when it is done. */
    private fun pageReports(page: SdkActivity, type: String, retcode: Int, message: String = "") {
        // The bind page's WebView is looked up inside the activity's decor view.
        val web = find(page.window.decorView, android.webkit.WebView::class.java)!!
        // The object the page's script would call through the name "MiHoYoSDKInvoke"; the cast
        // fails if another type is registered under it.
        val bridge = shadowOf(web).getJavascriptInterface("MiHoYoSDKInvoke") as com.landaren.platform.account.sdk.webview.js.PorteJsBridge
        // retcode is sent as a string, as the page's script posts it.
        bridge.postMessage(JSONObject().put("type", "resultCallback")
            .put("data", JSONObject().put("type", type).put("retcode", "$retcode").put("message", message)).toString())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun a_aGuestBindsAPhoneAndTheGameGetsTheBoundAccount() {
        guestSignIn(21)
        val phone = "13800000021"
        // Taken after the guest sign-in, so answer() returns the reply to login_bind rather than
        // the one to the login.
        val before = UnityPlayer.messages.size
        ComboForUnity.invoke("login_bind", "", 22)
        open(NewGuestBindPhoneActivity::class.java)
        val captcha = sendCaptcha("Login.PhoneBind", phone, AccountRoutes.CAPTCHAS)
        press("Login.PhoneBind", "BindButton", JSONObject().put("phone", phone).put("captcha", captcha))

        // the bind-success notice; its button hands the bound account back
        val tips = open(BindSuccessTipsActivity::class.java)
        // The tips screen's enterGame button is clicked directly on the view, not through
        // ReplaceableUIManager.
        find(tips.window.decorView, GuestBindTipsLayout::class.java)!!.enterGame.performClick()
        val reply = answer(before)
        assertEquals(reply.toString(), 0, reply.getInt("ret"))
        // The last guest-bind request must carry the aid that AccountRoutes holds for the bound
        // phone.
        val bind = JSONObject(StubServer.received.last { it.path == LoginSdkRoutes.GUEST_BIND }.body)
        assertEquals(AccountRoutes.USERS[phone]!!.aid.toString(), bind.getString("aid"))
    }

    @Test
    fun b_switchRoleKeepsTheAccountAndLogoutLetsAnotherAccountSignIn() {
        AccountRoutes.addUser("switch01", "secret01", "")
        // Only the second user is kept, because its aid is checked at the end.
        val other = AccountRoutes.addUser("switch02", "secret02", "")
        signIn("switch01", "secret01", 31)

        // switching role keeps the account signed in
        var before = UnityPlayer.messages.size
        ComboForUnity.invoke("login_switch_role", "", 32)
        assertEquals(0, answer(before).getInt("ret"))
        // login_switch_role must leave the SDK's login status true.
        assertTrue(com.landaRen.sdk.platform.module.passport.MDKAccountManager.getLoginStatus())

        before = UnityPlayer.messages.size
        ComboForUnity.invoke("login_logout", "", 33)
        // Lets the logout call show its confirm dialog, so that the dialog's elements exist before
        // RightButton is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        press("Common.Confirm", "RightButton")
        assertEquals(0, answer(before).getInt("ret"))

        // the next login offers the account signed in before; "another account" switches
        assertFalse(com.landaRen.sdk.platform.module.passport.MDKAccountManager.getLoginStatus())
        before = UnityPlayer.messages.size
        ComboForUnity.invoke("login_login", "", 34)
        // Because an account signed in before, login_login opens the account list rather than the
        // phone screen.
        open(AccountListLoginActivity::class.java)
        press("Login.AccountListLogin", "LoginOtherAccountButton")
        phoneToAccountScreen()
        press("Login.AccountLogin", "EnterGameButton", JSONObject().put("account", "switch02").put("password", "secret02"))
        val reply = answer(before)
        assertEquals(reply.toString(), 0, reply.getInt("ret"))
        // open_id is the aid of the account signed in last, not of the one signed in before the
        // logout.
        assertEquals(other.aid.toString(), reply.getJSONObject("data").getString("open_id"))
    }

    /**
     * The register screen opens from the account screen's RegisterButton, which the code
     * registers hidden while the passport module is on (always); the game's UI may still press it.
     */
    @Test
    fun c_registerSendsACaptchaAndSignsInTheNewAccount() {
        val phone = "13800000041"
        val before = UnityPlayer.messages.size
        accountScreen(41)
        press("Login.AccountLogin", "RegisterButton")
        val activity = open(NewPhoneRegisterActivity::class.java)
        // Checks that the register screen built its own layout, not just an empty activity.
        assertNotNull(find(activity.window.decorView, PhoneRegisterLayout::class.java))
        press("Login.PhoneRegister", "UserAgreementCheckBox", JSONObject().put("checked", true))
        val captcha = sendCaptcha("Login.PhoneRegister", phone, LoginSdkRoutes.CAPTCHAS)
        press("Login.PhoneRegister", "RegisterAndLoginButton", JSONObject().put("phone", phone).put("captcha", captcha))
        val reply = answer(before)
        assertEquals(reply.toString(), 0, reply.getInt("ret"))
        // The new account's open_id is the one the register route recorded for this phone.
        assertEquals(LoginSdkRoutes.ACCOUNTS[phone], reply.getJSONObject("data").getString("open_id"))
    }

    @Test
    fun d_aSignedInAccountBindsAPhoneAndAnEmailOnTheBindPages() {
        val user = AccountRoutes.addUser("bind01", "secret01", "")
        signIn("bind01", "secret01", 51)

        var before = UnityPlayer.messages.size
        ComboForUnity.invoke("login_bind_mobile", "", 52)
        var page = open(com.rentezo.ui.custom.PorteWebActivity::class.java)
        assertTrue(page.intent.getStringExtra("web_url")!!.contains("#/bind/mobile"))
        // The ticket request for the page is checked by its action_type.
        assertEquals("bind_mobile", JSONObject(StubServer.received.last { it.path == AccountRoutes.CREATE_ACTION_TICKET }.body).getString("action_type"))
        // the page binds the number on the server, then reports; the game gets the account's mobile
        AccountRoutes.USERS["bind01"] = AccountRoutes.User(user.aid, user.mid, "bind01", "secret01", "13800000051")
        pageReports(page, "bindMobile", 0)
        var reply = answer(before)
        assertEquals(reply.toString(), 0, reply.getInt("ret"))
        // The mobile is masked as its first 3 digits, four asterisks and its last 4: 13800000051
        // becomes 138****0051.
        assertEquals("138****0051", reply.getString("msg"))

        before = UnityPlayer.messages.size
        ComboForUnity.invoke("login_bind_email", "", 53)
        page = open(com.rentezo.ui.custom.PorteWebActivity::class.java)
        // The email page is the same web activity, told apart only by the route fragment in its
        // URL.
        assertTrue(page.intent.getStringExtra("web_url")!!.contains("#/email/bind"))
        pageReports(page, "bindEmail", 0)
        reply = answer(before)
        assertEquals(reply.toString(), 0, reply.getInt("ret"))
        // Checked after the reply, since the email flow's ticket request is the last one made.
        assertEquals("bind_email", JSONObject(StubServer.received.last { it.path == AccountRoutes.CREATE_ACTION_TICKET }.body).getString("action_type"))
    }

    @Test
    fun e_guestBindRefusesAWrongCaptcha() {
        guestSignIn(61)
        val phone = "13800000061"
        // Only requests made after this count are checked at the end.
        val sent = StubServer.received.size
        ComboForUnity.invoke("login_bind", "", 62)
        open(NewGuestBindPhoneActivity::class.java)
        val captcha = sendCaptcha("Login.PhoneBind", phone, AccountRoutes.CAPTCHAS)
        // Picks a code that surely differs from the one the server sent.
        val wrong = if (captcha == "000000") "111111" else "000000"
        press("Login.PhoneBind", "BindButton", JSONObject().put("phone", phone).put("captcha", wrong))
        waitFor("the wrong-captcha message") { toast()?.takeIf { it == "验证码错误" } }
        // The wrong code must be refused before any bind request goes out.
        assertTrue(StubServer.received.drop(sent).none { it.path == LoginSdkRoutes.GUEST_BIND })
    }

    @Test
    fun f_onlyAGuestMayBindAPhoneAndAFailedBindPageShowsItsMessage() {
        AccountRoutes.addUser("bind02", "secret02", "")
        signIn("bind02", "secret02", 71)
        ComboForUnity.invoke("login_bind", "", 72)
        // login_bind on a password account opens no screen and only shows the guest_bind_failed
        // toast.
        waitFor("the not-a-guest message") { toast()?.takeIf { it == MDKTools.getString("guest_bind_failed") } }

        val before = UnityPlayer.messages.size
        ComboForUnity.invoke("login_bind_mobile", "", 73)
        val page = open(com.rentezo.ui.custom.PorteWebActivity::class.java)
        // A nonzero retcode, here -3205, with a message sent along with it.
        pageReports(page, "bindMobile", -3205, "bind refused")
        // shown as a system toast
        waitFor("the page's message") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.takeIf { it == "bind refused" } }
        // A failed page sends the game no reply at all.
        assertTrue(UnityPlayer.messages.drop(before).none { it[1] == "OnGetInvokeResponse" })
    }

    @Test
    fun g_registerRefusesAWrongCaptchaAndTellsARegisteredPhone() {
        accountScreen(81)
        press("Login.AccountLogin", "RegisterButton")
        open(NewPhoneRegisterActivity::class.java)
        press("Login.PhoneRegister", "UserAgreementCheckBox", JSONObject().put("checked", true))
        // An empty phone is refused on the device: the toast is there right after the press, with
        // no wait for the server.
        press("Login.PhoneRegister", "RegisterAndLoginButton", JSONObject().put("phone", "").put("captcha", "123456"))
        assertEquals(MDKTools.getString("phone_empty"), toast())

        val phone = "13800000081"
        val captcha = sendCaptcha("Login.PhoneRegister", phone, LoginSdkRoutes.CAPTCHAS)
        val wrong = if (captcha == "000000") "111111" else "000000"
        press("Login.PhoneRegister", "RegisterAndLoginButton", JSONObject().put("phone", phone).put("captcha", wrong))
        // The refusal text comes from the server, not from the SDK's strings.
        waitFor("the server's refusal") { toast()?.takeIf { it == "captcha error" } }
        // The failed register must not create an account for the phone.
        assertNull(LoginSdkRoutes.ACCOUNTS[phone])

        // Marks the phone as registered, so that the next captcha request for it is refused.
        LoginSdkRoutes.ACCOUNTS[phone] = "100000081"
        sendCaptcha("Login.PhoneRegister", phone, LoginSdkRoutes.CAPTCHAS)
        // Checked with no wait, since the phone_registered toast must be there once sendCaptcha
        // has returned.
        assertEquals(MDKTools.getString("phone_registered"), toast())
    }

    private fun signOut(index: Int) {
        val before = UnityPlayer.messages.size
        ComboForUnity.invoke("login_logout", "", index)
        shadowOf(Looper.getMainLooper()).idle()
        // Logout opens a confirm dialog, and only its right button logs out.
        press("Common.Confirm", "RightButton")
        assertEquals(0, answer(before).getInt("ret"))
    }

    /** login_login after a sign-out: the account list, whose "another account" leads to the phone screen. */
    private fun accountList(index: Int) {
        // Only called after signOut: with no account stored, the phone screen opens, and open()
        // times out.
        ComboForUnity.invoke("login_login", "", index)
        open(AccountListLoginActivity::class.java)
    }

    @Test
    fun h_theAccountListShowsThePasswordSmsAndGuestAccountsByKind() {
        AccountRoutes.addUser("kinds01", "secret01", "")
        // Three sign-ins follow, one of each kind: guest, password, then SMS, with a sign-out
        // after each.
        guestSignIn(91)
        signOut(92)
        var before = UnityPlayer.messages.size
        accountList(93)
        press("Login.AccountListLogin", "LoginOtherAccountButton")
        phoneToAccountScreen()
        press("Login.AccountLogin", "EnterGameButton", JSONObject().put("account", "kinds01").put("password", "secret01"))
        assertEquals(0, answer(before).getInt("ret"))
        signOut(94)
        val phone = "13800000091"
        before = UnityPlayer.messages.size
        accountList(95)
        press("Login.AccountListLogin", "LoginOtherAccountButton")
        // The phone screen is used without going on to the account screen, so this account signs
        // in by SMS code.
        open(NewPhoneLoginActivity::class.java)
        press("Login.PhoneLogin", "UserAgreementCheckBox", JSONObject().put("checked", true))
        val captcha = sendCaptcha("Login.PhoneLogin", phone, AccountRoutes.CAPTCHAS)
        press("Login.PhoneLogin", "EnterGameButton", JSONObject().put("phone", phone).put("captcha", captcha))
        assertEquals(0, answer(before).getInt("ret"))
        signOut(96)

        accountList(97)
        val list = ReplaceableUIManager.getInterfaceEvent("Login.AccountListLogin")
            .findElementById("Login.AccountListLogin.AccountList")!!.text
        val items = JSONObject(list).getJSONArray("items").let { a -> (0 until a.length()).map { JSONObject(a.getJSONObject(it).getString("item_data")) } }
        // the SMS account has the phone icon, the password account the name icon; the guest is still a guest
        assertEquals(listOf("Phone 138****0091", "UserName kin****ds01", "Guest " + MDKTools.getString("guest_login_tips")),
            items.map { it.getString("account_icon") + " " + it.getString("account_text") })
    }

    /** The double-password email binding screen names the email its opener binds. */
    @Test
    fun i_theDoublePasswordEmailBindScreenShowsTheEmailBeingBound() {
        // Called without a signed-in account; the call only has to start the screen with this
        // email.
        BindManager.getInstance().bindEmailDoublePwd("bind03@mail.example")
        val screen = open(BindEmailDoublePwdActivity::class.java)
        // Gathers the text of every TextView in the tree, depth-first, so the email is found
        // wherever the layout places it.
        fun texts(v: View): List<String> = (if (v is android.widget.TextView) listOf(v.text.toString()) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())
        val shown = texts(screen.window.decorView)
        assertTrue(shown.toString(), shown.any { it.contains("bind03@mail.example") })
    }

    /** Back on a new-device safety check that goes on to binding reopens the check as a bind check. */
    @Test
    fun j_backOnTheSafetyCheckReopensItAsTheBindCheck() {
        // A phone-login result with a uid and token, as a login would hand to the check.
        val entity = PhoneLoginEntity(LoginEntity().apply { uid = "100000701"; token = "token701" })
        // the login flow registers the check's screen, whose elements the layout takes
        LoginManager.getInstance().startLoginVerify(com.landaRen.sdk.platform.config.MDKConfig.getInstance().activity,
            "138****0701", AccountVerifyActivity.TYPE_SAFETY, true, true, entity, null)
        // The intent is built here with the same extras, so that back is pressed on a check that
        // was opened as a safety check.
        val intent = Intent(RuntimeEnvironment.getApplication(), SdkActivity::class.java)
            .putExtra("model", AccountVerifyActivity::class.java.name)
            .putExtra("account_verify_type", AccountVerifyActivity.TYPE_SAFETY).putExtra("bind", true)
            .putExtra("safety", true).putExtra("phone", "138****0701").putExtra("KEY_ENTITY", entity)
        Robolectric.buildActivity(SdkActivity::class.java, intent).setup().get().onBackPressed()
        // open() takes the newest intent for AccountVerifyActivity, so it finds the one that back
        // started rather than one from the earlier call.
        assertNotNull(find(open(AccountVerifyActivity::class.java).window.decorView, AccountVerifyLayout::class.java))
    }

    /** A debug build's auto-login listener takes the developer's message on loopback (adb forward) only. */
    @Test
    fun k_theDebugAutoLoginListenerListensOnLoopbackOnly() {
        val info = RuntimeEnvironment.getApplication().applicationInfo
        // The debuggable flag sends init down its debug path, which starts the listener.
        info.flags = info.flags or android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
        // Clears the flag that init sets, so that init runs again in this process.
        com.landaRen.sdk.platform.module.init.InitManager.isInit = false
        com.landaRen.sdk.platform.module.init.InitManager.init(object : com.landaRen.sdk.platform.callback.InitCallback {
            override fun onSuccess() {}
            override fun onFailed(msg: String) {}
        })
        val body = JSONObject().put("username", "dev01").put("password", "devpass01").toString().toByteArray()
        try {
            // Connecting is retried until the listener accepts; use closes the socket afterwards.
            waitFor("the listener") { runCatching { java.net.Socket(java.net.InetAddress.getLoopbackAddress(), 30000) }.getOrNull() }.use {
                // The message is an 8-byte big-endian length, as DataOutputStream writes it,
                // followed by the JSON body.
                java.io.DataOutputStream(it.getOutputStream()).run { writeLong(body.size.toLong()); write(body); flush() }
                // Reads until the listener closes the connection, so the message has been handled
                // before the assertion.
                it.getInputStream().readBytes()
            }
            assertEquals("dev01", LoginManager.getInstance().autoUsername)
            // a listener on all interfaces would take this address too; one bound to loopback's own does not
            val other = java.net.InetAddress.getByName("127.0.0.3")
            assertTrue("another address reached it", runCatching { java.net.Socket(other, 30000).close() }.isFailure)
        } finally {
            // Cleared even on failure, so that a later test in the process does not sign in with
            // these values.
            LoginManager.getInstance().autoUsername = null
            LoginManager.getInstance().autoPassword = null
        }
    }
}
