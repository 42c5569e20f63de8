/*
 * Exercises the account SDK's entry points against the routes AccountRoutes serves on StubServer:
 * password and SMS login, the risk dialog, a real-name rebind page, and QR login confirmation.
 * setUp starts the server, registers the common UI events, builds a plain Activity and configures
 * Porte. Tests then start a call and use waitFor, which idles the main looper until a flag set by
 * a callback turns true. They read the server's side through AccountRoutes' maps, such as tokens,
 * captchas and QR tickets, to check what each call changed.
 */
package com.landaren.platform.account.sdk

import android.app.Activity
import android.os.Looper
import com.landaren.platform.account.sdk.bean.Account
import com.landaren.platform.account.sdk.callback.ICommonCallback
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.callback.IFetchQRStatusCallback
import com.landaren.platform.account.sdk.callback.IQRLoginCallback
import com.landaren.platform.account.sdk.callback.ISendCaptchaCallback
import com.landaren.platform.account.sdk.login.qr.ScanQRLoginEntity
import com.landaren.platform.account.sdk.risk.ICheckRiskVerifiedCallback
import com.landaren.platform.account.sdk.risk.RiskManager
import com.landaren.platform.account.sdk.risk.RiskStage
import com.landaren.platform.account.sdk.ui.PorteCustomDialogType
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.account.sdk.webview.js.PorteJsBridge
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.AccountRoutes
import stubserver.StubServer

/**
 * The account SDK's own entry points against the passport stand-in: a password login signs the
 * user in, a wrong password and a wrong SMS captcha get the server's error through the code's own
 * handlers, an SMS login with the captcha the server sent signs in, and a login the server holds
 * for a risk check shows the host's risk dialog; a signed-in user scans and confirms a QR login.
 */
@RunWith(RobolectricTestRunner::class)
class PorteLoginTest {

    private lateinit var activity: Activity

    /** What a login callback was told: the account, or the failure code and message. */
    private class Result : ILoginCallback {
        var account: Account? = null
        var code: Int? = null
        var msg: String? = null
        var done = false

        override fun onSuccess(account: Account?) {
            this.account = account
            done = true
        }

        override fun onFailed(code: Int, msg: String) {
            this.code = code
            this.msg = msg
            done = true
        }

        override fun onCancel(code: Int) {
            this.code = code
            done = true
        }
    }

    @Before
    fun setUp() {
        StubServer.start()
        // The game's init (login_init) registers the common toasts before any login can start.
        com.torvinor.module.platform.CommonUIManager.registerCommonUIEvents()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Porte.setup(
            RuntimeEnvironment.getApplication(),
            PorteConfig(appId = "4", env = PorteEnv.PRODUCT, gameBiz = "hkrpg_cn", appVersion = "1.0.0", initDeviceFP = false)
        )
    }

    /**
     * Idles the main looper every 20 ms for up to 10 seconds. The final assert makes a missing
     * callback fail with a clear message instead of a later null dereference.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("no answer from the login", done())
    }

    @Test
    fun passwordLoginSignsInAndWrongPasswordGetsTheServerError() {
        val user = AccountRoutes.addUser("porte_user", "right-pass", "13800000001")

        val wrong = Result()
        // The wrong password comes first, so the check below shows that a failed login leaves no
        // current account.
        Porte.login(activity, "porte_user", "wrong-pass", wrong)
        waitFor { wrong.done }
        assertEquals(AccountRoutes.RET_WRONG_PASSWORD, wrong.code)
        assertEquals("账号或密码错误", wrong.msg)
        assertNull(PorteAccountManager.getCurrentAccount())

        val right = Result()
        Porte.login(activity, "porte_user", "right-pass", right)
        waitFor { right.done }
        val account = right.account!!
        assertEquals(user.aid.toString(), account.aid)
        // TOKENS maps each token string the server issued to a mid, so this ties the returned
        // token to this user.
        assertEquals(user.mid, AccountRoutes.TOKENS[account.tokenStr])
        assertEquals(user.mid, PorteAccountManager.getCurrentAccount()?.mid)
        assertTrue(PorteAccountManager.getLoginStatus())
        // the account is kept, encrypted, in the account table and read back from it
        assertEquals(listOf(user.mid), PorteAccountManager.accounts(false).map { it.mid })
    }

    @Test
    fun smsLoginNeedsTheCaptchaTheServerSent() {
        val mobile = "13900000002"
        var resend = -1
        // resend starts at -1 and takes either resendTime or the failure code, so waitFor stops on
        // either outcome. A success is expected to give 60.
        Porte.loginSendPhoneCaptcha(activity, "+86", mobile, object : ISendCaptchaCallback {
            override fun onSuccess(isNewUser: Boolean, resendTime: Int) {
                resend = resendTime
            }

            override fun onFailed(code: Int, msg: String) {
                resend = code
            }

            override fun onCancel() {
            }
        })
        waitFor { resend != -1 }
        assertEquals(60, resend)
        // The captcha the server generated for this mobile, read straight from its map.
        val captcha = AccountRoutes.CAPTCHAS[mobile]!!

        val wrong = Result()
        // Picks a captcha sure to differ from the real one: "111111" if the real one is "000000",
        // otherwise "000000".
        Porte.login(activity, "+86", mobile, if (captcha == "000000") "111111" else "000000", wrong)
        waitFor { wrong.done }
        assertEquals(AccountRoutes.RET_WRONG_CAPTCHA, wrong.code)

        val right = Result()
        Porte.login(activity, "+86", mobile, captcha, right)
        waitFor { right.done }
        assertEquals(AccountRoutes.USERS[mobile]!!.mid, right.account?.mid)
    }

    @Test
    fun riskCheckShowsTheRiskDialogAndItsCancelEndsTheCheck() {
        var shown: PorteCustomDialogType? = null
        var message: String? = null
        // The handler presses the negative button at once, so the risk check reaches onCancel
        // without any real dialog.
        PorteCustomUIHelper.registerConfirmDialogHandler { _, type, _, msg, _, _, listener ->
            shown = type
            message = msg
            listener.onNegativeButtonClick()
        }
        var cancelled = false
        RiskManager.loginRiskVerify(
            activity, "please verify",
            """{"verify_str":"{\"ticket\":\"t1\",\"verify_type\":\"geetest\",\"risk_actions\":[]}","action_ticket":"a1"}""",
            object : ICheckRiskVerifiedCallback {
                override fun onSuccess(data: Any?) {}
                override fun onFailed(code: Int, msg: String) {}
                override fun onCancel() {
                    cancelled = true
                }
                override fun onStageChange(stage: RiskStage, riskType: Int?) {}
            }
        )
        // There is no waitFor here: the test expects the dialog and the cancel to happen during
        // the loginRiskVerify call itself.
        assertEquals(PorteCustomDialogType.RISK_DIALOG, shown)
        assertEquals("please verify", message)
        assertTrue(cancelled)
        // The handler is set through a static call on PorteCustomUIHelper. Unregistering it keeps
        // it from answering dialogs in later code.
        PorteCustomUIHelper.unRegisterConfirmDialogHandler()
    }

    @Test
    fun rebindRealNamePageStillReportsASuccessAfterAFailedTry() {
        val user = AccountRoutes.addUser("rebind_user", "rebind-pass", "")
        val login = Result()
        Porte.login(activity, "rebind_user", "rebind-pass", login)
        waitFor { login.done }
        // A handler that does nothing, so no page is shown. The test then plays the page's
        // messages itself through PorteJsBridge.
        PorteCustomUIHelper.registerWebHandler { _, _, _, _ -> }
        var succeeded = false
        Porte.rebindRealName(activity, object : ICommonCallback {
            override fun onSuccess() {
                succeeded = true
            }

            override fun onFailed(code: Int, msg: String) {}
        })
        // the page's script: a failed try, then a successful one in the same page
        val page = PorteJsBridge(null, null, false)
        // Builds the bridge message: type "resultCallback", with data holding type "realName", a
        // retcode and a data string.
        fun realName(retcode: String, data: String) = JSONObject().put("type", "resultCallback")
            .put("data", JSONObject().put("type", "realName").put("retcode", retcode).put("data", data)).toString()
        // A retcode of "-1" first. The test still expects onSuccess once the later message
        // succeeds.
        page.postMessage(realName("-1", ""))
        shadowOf(Looper.getMainLooper()).idle()
        val info = JSONObject().put("aid", user.aid).put("mid", user.mid).put("account_name", user.accountName).put("realname", "*明")
        // user_info goes inside the data string, and its realname is expected to become the
        // current account's realName.
        page.postMessage(realName("0", JSONObject().put("user_info", info).toString()))
        waitFor { succeeded }
        assertEquals("*明", PorteAccountManager.getCurrentAccount()?.realName)
        PorteCustomUIHelper.unRegisterWebHandler()
        // Logs out so this signed-in account does not stay current after the test.
        Porte.gameLogout()
    }

    @Test
    fun signedInUserScansAndConfirmsAQrLogin() {
        AccountRoutes.addUser("qr_user", "qr-pass", "")
        val login = Result()
        Porte.login(activity, "qr_user", "qr-pass", login)
        waitFor { login.done }

        val url = "https://user.landaren.com/login-platform/mobile.html?tk=qr-ticket-1#/login/qr"
        assertTrue(Porte.isNewQRCode(url))
        var scanned: ScanQRLoginEntity? = null
        Porte.fetchQRStatus(url, object : IFetchQRStatusCallback {
            override fun onSuccess(retUrl: String, response: ScanQRLoginEntity) {
                scanned = response
            }

            override fun onFailed(code: Int, msg: String) {}
        })
        waitFor { scanned != null }
        // Fetching the status records the scan: the server's ticket map now holds the signed-in
        // account's mid.
        assertEquals(login.account!!.mid, AccountRoutes.QR_TICKETS["qr-ticket-1"])

        var confirmed: Int? = null
        Porte.confirmQRLogin(activity, url, null, object : IQRLoginCallback {
            override fun onSuccess() {
                confirmed = 0
            }

            override fun onFailed(code: Int, msg: String) {
                confirmed = code
            }

            override fun onCancel(code: Int) {
                confirmed = code
            }
        })
        waitFor { confirmed != null }
        assertEquals(0, confirmed)
        // Confirming uses up the ticket, which removes it from the server's map.
        assertNull(AccountRoutes.QR_TICKETS["qr-ticket-1"])
    }
}
