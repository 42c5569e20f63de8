package com.landaRen.sdk.platform

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.webkit.CookieManager
import android.webkit.WebView
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.entity.LoginEntity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.realname.NewRealNameActivity
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager
import com.landaRen.sdk.platform.module.realname.modify.NewModifyRealNameActivity
import com.landaRen.sdk.platform.module.realname.view.RealNameLayout
import com.landaRen.sdk.platform.module.shiren.FaceVerifyActivity
import com.landaRen.sdk.platform.module.shiren.RealPersonManager
import com.landaRen.sdk.platform.module.web.WebActivity
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.platform.account.sdk.webview.js.JsFactory
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import java.time.Duration
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.AccountRoutes
import stubserver.LoginSdkRoutes
import stubserver.StubServer
import stubserver.UserCenterRoutes

/**
 * The login SDK's user center, account deletion and real-name screens as the game's commands open
 * them in SdkActivity, against the stand-in servers.
 */
@RunWith(RobolectricTestRunner::class)
// The guest tests run first (see LoginSdkTest), and those that sign in through the login SDK's own
// server last: the game's account module keeps that sign-in, and the next login opens no screen.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class UserCenterFlowsTest {

    @Before
    fun start() {
        // WorkManager starts with the app through androidx.startup, which Robolectric does not run.
        val app = RuntimeEnvironment.getApplication()
        val config = androidx.work.Configuration.Builder().build()
        androidx.work.impl.WorkManagerImpl.setDelegate(androidx.work.impl.WorkManagerImpl(app, config,
            androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(config.taskExecutor), true))
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        assertEquals(0, answer(send("login_init")).getInt("ret"))
        // Each test starts as a fresh install: accounts an earlier test signed in stay in
        // process-wide state and would turn the next login into an automatic one.
        MDKInternal.passportPlatform()?.let { passport ->
            passport.accounts(true)?.forEach { passport.deleteAccountByAid(it.aid.toString(), false) }
            passport.clearCurrentAccount()
        }
        MDKAccountManager.setLoginStatus(false)
        DBManager.getInstance().deleteGuest()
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
    private fun open(screen: String): SdkActivity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val intent: Intent = waitFor("$screen in an SdkActivity") {
            generateSequence { app.nextStartedActivity }.lastOrNull { it.getStringExtra("model")?.endsWith(screen) == true }
        }
        return Robolectric.buildActivity(SdkActivity::class.java, intent).setup().get()
    }

    /** Presses an element as the game's own UI would (elements ignore presses within 500 ms). */
    private fun press(screen: String, name: String, params: JSONObject = JSONObject()) {
        Thread.sleep(600)
        ReplaceableUIManager.getInterfaceEvent(screen).findElementById("$screen.$name")!!.invocation(params, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Clicks the view under [root] that shows [text]. */
    private fun click(root: View, text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        assertTrue("no view shows $text", find(root)!!.performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The web view under [root]. */
    private fun webView(root: View): WebView? = root as? WebView
        ?: (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    private fun toast(): String? =
        runCatching { ReplaceableUIManager.getInterfaceEvent("Common.Toast").findElementById("Common.Toast.Notice")?.text }.getOrNull()

    private fun send(action: String, index: Int = 9): Int {
        val before = UnityPlayer.messages.size
        ComboForUnity.invoke(action, "", index)
        return before
    }

    /** The game's answer {ret, msg, data} to the first call made after [before] messages. */
    private fun answer(before: Int): JSONObject = waitFor("the game's answer") {
        UnityPlayer.messages.drop(before).firstOrNull { it[1] == "OnGetInvokeResponse" }
            ?.let { JSONObject(JSONObject(it[2]).getString("data")) }
    }

    /** Sends the game's login call and goes on to the account screen; returns the call's mark. */
    private fun accountScreen(): Int {
        val before = send("login_login")
        open("NewPhoneLoginActivity")
        press("Login.PhoneLogin", "UserAgreementCheckBox", JSONObject().put("checked", true))
        press("Login.PhoneLogin", "AccountLoginButton")
        open("NewAccountLoginActivity")
        press("Login.AccountLogin", "UserAgreementCheckBox", JSONObject().put("checked", true))
        return before
    }

    /** Starts a sign-in with this account and password. */
    private fun signIn(account: String, password: String): Int = accountScreen().also {
        press("Login.AccountLogin", "EnterGameButton", JSONObject().put("account", account).put("password", password))
    }

    /** Signs in as a guest: the guest button, then the bind-later notice's confirm. */
    private fun guestSignIn() {
        val before = accountScreen()
        press("Login.AccountLogin", "GuestLoginButton")
        press("Common.Alert", "ConfirmButton")
        assertEquals(0, answer(before).getInt("ret"))
    }

    /** The user center page, opened by the game's command; [page] navigates as the page would. */
    private fun userCenter(): Pair<Int, (String) -> Unit> {
        val before = send("login_open_user_center", 12)
        val web = open("WebActivity").baseModel as WebActivity
        val view: WebView = web.mWebView.webView
        return before to { url -> shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, url) }
    }

    @Test
    fun a_guestUserCenterSwitchesAccount() {
        guestSignIn()
        val (before, page) = userCenter()
        page("uniwebview://switch_account")
        val reply = answer(before)
        assertEquals(reply.toString(), "switch account", reply.getString("msg"))
        assertNull(MDKAccountManager.getCurrentAccount())
    }

    @Test
    fun b_guestDeletionDeletesTheGuestAtTheServerAndSignsOut() {
        guestSignIn()
        val guest = MDKAccountManager.getCurrentAccount()!!.uid
        val (before, page) = userCenter()
        page("uniwebview://account_delete")
        assertEquals("unregister", answer(before).getString("msg"))
        val delete = waitFor("the guest delete") { StubServer.received.lastOrNull { it.path == LoginSdkRoutes.GUEST_DELETE } }
        assertEquals(guest, JSONObject(delete.body).getString("guest_id"))
        waitFor("the sign-out") { MDKAccountManager.getCurrentAccount() == null }
    }

    @Test
    fun c_signInThatNeedsARealNameTakesItOnTheRealNameScreen() {
        val user = AccountRoutes.addUser("realname01", "secret01", "")
        AccountRoutes.REALNAME_REQUIRED.add(user.mid)
        val sent = StubServer.received.size
        val before = signIn("realname01", "secret01")
        val screen = open("NewRealNameActivity")
        assertTrue((screen.baseModel as NewRealNameActivity).mLayout is RealNameLayout)

        // the code's own check refuses a malformed ID number before asking the server
        press("Login.RealName", "ConfirmButton", JSONObject().put("name", "李雷").put("identity", "1101051949123100X2"))
        assertEquals(MDKTools.getString("invaild_realname"), toast())
        assertTrue(StubServer.received.drop(sent).none { it.path == AccountRoutes.ADD_REALNAME })

        press("Login.RealName", "ConfirmButton", JSONObject().put("name", "李雷").put("identity", "11010519491231002X"))
        val reply = answer(before)
        assertEquals(reply.toString(), 0, reply.getInt("ret"))
        assertEquals("李雷", AccountRoutes.REALNAMES[user.mid])
        assertEquals("true", ComboForUnity.invokeReturn("login_is_account_real_name", ""))
    }

    @Test
    fun d_personalInfoPageOpensWithTheAccountsCookie() {
        val user = AccountRoutes.addUser("player05", "secret05", "")
        assertEquals(0, answer(signIn("player05", "secret05")).getInt("ret"))
        send("login_open_personal_info")
        val page = waitFor("the personal info page") {
            ShadowDialog.getLatestDialog()?.window?.decorView?.let { webView(it) }?.let { shadowOf(it).lastLoadedUrl }
        }
        // the page reads the account from the cookie the server's exchanged cookie token makes
        val cookie = CookieManager.getInstance().getCookie(page)
        assertTrue(cookie, cookie.contains("account_id_v2=${user.aid}"))
        val token = Regex("cookie_token_v2=([^;]+)").find(cookie)!!.groupValues[1]
        assertEquals(user.mid, AccountRoutes.TOKENS[token])
    }

    @Test
    fun e_accountUserCenterClosesTheAccountAndSignsOut() {
        AccountRoutes.addUser("player06", "secret06", "")
        assertEquals(0, answer(signIn("player06", "secret06")).getInt("ret"))
        val before = send("login_open_user_center", 12)
        val page = webView(open("PorteWebActivity").window.decorView)
        // the page reports through its bridge that the player closed the account
        JsFactory.get("resultCallback")!!.invoke(page, JSONObject().put("type", "uc").put("retcode", "0").put("scene", "close_account"), null)
        assertEquals("unregister", answer(before).getString("msg"))
        // the game is told the account is gone
        waitFor("the sign-out") { UnityPlayer.messages.drop(before).lastOrNull { it[1] == "OnNotificationCallback" && JSONObject(it[2]).getString("event") == "logout" } }
        assertNull(MDKInternal.passportPlatform()!!.currentAccount)
    }
    @Test
    fun x_loginThatMustChangeItsRealNameChangesItOnTheChangeScreen() {
        // the login SDK's own login answers for this account that its real name must change
        val account = LoginEntity().apply { uid = "100000777"; token = "token777"; mobile = ""; email = "" }
        LoginSdkRoutes.TOKENS[account.uid] = account.token
        val before = send("login_login")
        open("NewPhoneLoginActivity")
        ModifyRealNameManager.open(PhoneLoginEntity(account).apply { mRealNameAction = "ModifyRealname" })
        assertTrue(open("NewModifyRealNameActivity").baseModel is NewModifyRealNameActivity)

        press("Login.ModifyRealName", "ConfirmButton", JSONObject().put("name", "韩梅梅").put("identity", "11010519491231002"))
        assertEquals(MDKTools.getString("invaild_realname"), toast())
        press("Login.ModifyRealName", "ConfirmButton", JSONObject().put("name", "韩梅梅").put("identity", "110105194912310021"))
        val reply = answer(before)
        assertEquals(reply.toString(), 0, reply.getInt("ret"))
        assertEquals(account.uid, reply.getJSONObject("data").getString("open_id"))
        assertEquals(1, StubServer.received.count { it.path == UserCenterRoutes.MODIFY_REALNAME })
    }

    @Test
    fun y_loginThatAsksForAFaceCheckGoesOnWhenThePlayerSkipsIt() {
        // the login SDK's own login answers that this account must pass a face check
        val account = LoginEntity().apply { uid = "100000778"; token = "token778"; realName = "韩**"; identityCard = "1****************1" }
        LoginSdkRoutes.TOKENS[account.uid] = account.token
        val before = send("login_login")
        open("NewPhoneLoginActivity")
        RealPersonManager.open(PhoneLoginEntity(account).apply { mRealNameAction = RealPersonManager.BIND_REALPEOPLE_OPT })
        val screen = open("FaceVerifyActivity")
        assertTrue(screen.baseModel is FaceVerifyActivity)

        // the face check does not start before the agreement is ticked
        click(screen.window.decorView, MDKTools.getString("real_people_start_verify"))
        assertEquals(MDKTools.getString("read_user_agreement_first"), ShadowToast.getTextOfLatestToast())
        click(screen.window.decorView, MDKTools.getString("real_people_not_verify"))
        click(ShadowDialog.getLatestDialog().window!!.decorView, MDKTools.getString("continue_login"))
        val reply = answer(before)
        assertEquals(reply.toString(), 0, reply.getInt("ret"))
        assertEquals(account.uid, reply.getJSONObject("data").getString("open_id"))
    }

    @Test
    fun z_changeWithATokenTheServerNeverIssuedGetsItsRefusal() {
        val account = LoginEntity().apply { uid = "100000779"; token = "stale"; mobile = ""; email = "" }
        val sent = StubServer.received.size
        ModifyRealNameManager.open(PhoneLoginEntity(account))
        open("NewModifyRealNameActivity")
        press("Login.ModifyRealName", "ConfirmButton", JSONObject().put("name", "韩梅梅").put("identity", "110105194912310021"))
        waitFor("the server's refusal") { toast()?.takeIf { it == "token invalid" } }
        assertTrue(StubServer.received.drop(sent).none { it.path == UserCenterRoutes.MODIFY_REALNAME })
    }
}
