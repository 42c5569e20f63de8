package com.landaRen.sdk.platform.module.login

import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.torvinor.module.platform.http.ProgressSubscriber
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.callback.BindSafePhoneCallback
import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.AgreeAlertManager
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.utils.MDKTools.getString
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.config.ManMachineVerify
import com.landaRen.sdk.platform.constants.Keys
import com.landaRen.sdk.platform.entity.LoginOrRegistCaptchaResp
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.bind.BindManager
import com.landaRen.sdk.platform.module.login.auth.AuthLoginManager
import com.landaRen.sdk.platform.module.login.auth.AuthLoginService
import com.landaRen.sdk.platform.module.login.auth.AuthTracker
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager
import com.landaRen.sdk.platform.module.login.third.TapTapManager
import com.landaRen.sdk.platform.module.login.third.TapTapTracker
import com.landaRen.sdk.platform.module.other.LoginSuccessTipsManager
import com.landaRen.sdk.platform.module.passport.PassportBridge
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager
import com.landaRen.sdk.platform.module.shiren.RealPersonManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.LoginEvent
import com.landaRen.support.http.APIException
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.Tools
import com.landaren.combo.account.LoginFlowTracker
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ComboElement
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.plugin.ui.UIStack
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.account.sdk.bean.Account
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.callback.ISendCaptchaCallback

import java.util.HashMap

import org.json.JSONObject

import rx.Observable

/**
 * Each method first hands the call to the RuntimeDirector when one is set and redirects that
 * method's index, and the local body is then skipped.
 */
class NewPhoneLoginPresenter(currentInterfaceId: String) : BaseInterfacePresenter(currentInterfaceId) {
    @JvmField
    var latestGetCaptchaTimestamp: Long = 0
    @JvmField
    var actionType: String = ""

    interface IPhoneCaptchaCallback {
        fun onSuccess(count: Int)
        fun onFailed(reason: CaptchaFailReason)
    }

    interface IPhoneLoginCallback {
        fun onSuccess()
        fun onFailed()
    }

    /**
     * The value is the reason string passed to captcha callbacks. NONE carries an empty string and
     * is used for non-passport failures.
     */
    enum class CaptchaFailReason(@JvmField val value: String) {
        GEE_TEST_FAIL("geetest_fail"),
        GEE_TEST_CANCEL("geetest_cancel"),
        SDK_FAIL("sdk_fail"),
        NONE("");

        fun getValue(): String {
            if (m__m?.isRedirect(0) == true) {
                return m__m?.invocationDispatch(0, this, *ArrayHelper.EMPTY) as String
            }
            return value
        }

        companion object {
            @JvmField
            var m__m: RuntimeDirector? = null
        }
    }

    /**
     * Resets the agreement box to unchecked and sets the captcha button text each time the screen
     * is created.
     */
    override fun onCreate() {
        if (m__m?.isRedirect(0) == true) {
            val onCreateParams = ArrayHelper.EMPTY
            m__m?.invocationDispatch(0, this, *onCreateParams)
            return
        }
        super.onCreate()
        // Each call also notifies listeners of the checkbox change, so the reset on create is
        // reported as well.
        updateCheck(false)
        val interfaceEvent = ReplaceableUIManager.getInterfaceEvent("Login.PhoneLogin")
        val elementsManager = interfaceEvent.elementsManager()
        val getCaptchaButton =
            elementsManager.getElement("Login.PhoneLogin.GetCaptchaButton").apply {
                text = getString("input_get_code")
            }
        interfaceEvent.updateUI(mutableListOf<ComboElement>().apply {
            add(getCaptchaButton)
        })
    }

    override fun onDestroy() {
        if (m__m?.isRedirect(1) == true) {
            val onDestroyParams = ArrayHelper.EMPTY
            m__m?.invocationDispatch(1, this, *onDestroyParams)
            return
        }
        super.onDestroy()
        // Stops the auth receiver that startMYSAuth may have started for this screen.
        AuthLoginManager.stopMYSAuthReceiver()
    }

    /**
     * isCheck tells whether the user has already agreed. A null callback is allowed, and results
     * are then only shown as toasts.
     */
    fun getCaptcha(param: JSONObject, isCheck: Boolean, callback: IPhoneCaptchaCallback?) {
        if (m__m?.isRedirect(2) == true) {
            val getCaptchaParams = arrayOf<Any?>(param, isCheck, callback)
            m__m?.invocationDispatch(2, this, *getCaptchaParams)
            return
        }
        val currentTimeMillis: Long = System.currentTimeMillis()
        // Taps less than 500 ms after the previous request are dropped without a toast. For
        // example, a tap at 10,000 ms followed by one at 10,300 ms sends only one request.
        if (currentTimeMillis - latestGetCaptchaTimestamp < 500) {
            return
        }
        // The timestamp is stored before the phone number is checked, so a tap rejected for an
        // empty or invalid number still starts the 500 ms window.
        this.latestGetCaptchaTimestamp = currentTimeMillis
        var phone = ""
        // A missing or non-string "phone" key is swallowed and leaves phone empty, which falls
        // into the "phone_empty" toast below.
        try {
            phone = param.getString("phone")
        } catch (e: Exception) {
        }
        if (TextUtils.isEmpty(phone)) {
            val notice = MDKTools.getString("phone_empty")
            ReplaceableUIManager.showToast(notice)
        } else if (!Tools.isPhone(phone)) {
            val notice = MDKTools.getString("invaild_phone")
            ReplaceableUIManager.showToast(notice)
        } else {
            MDKInternalTracker.traceLogin(LoginEvent.TYPE_CAPTCHA, LoginEvent.STAGE_CAPTCHA)
            if (isCheck) {
                startGetCaptcha(phone, callback)
            } else {
                // When the agreement box is unchecked, the captcha is requested only after the
                // user accepts the alert. The box is ticked first, so the screen matches the
                // accepted state.
                AgreeAlertManager.showDefaultAgreeAlert(MDKTools.getString("user_agreement_alert_content_register")) {
                    updateCheck(true)
                    startGetCaptcha(phone, callback)
                }
            }
        }
    }

    private fun startGetCaptcha(mobile: String, callback: IPhoneCaptchaCallback?) {
        if (m__m?.isRedirect(3) == true) {
            val startGetCaptchaParams =
                arrayOf<Any?>(mobile, callback)
            m__m?.invocationDispatch(3, this, *startGetCaptchaParams)
            return
        }
        // When passport is enabled, it sends the captcha itself. Otherwise a human-verification
        // check must pass, and its header is then sent with the captcha request.
        if (MDKInternal.isOpenPassport()) {
            passportGetCaptcha(mobile, callback)
        } else {
            ManMachineVerify.verify(
                "/shield/api/loginCaptcha",
                "login",
                null,
                mobile,
                null,
                object : ManMachineVerify.MMVerifyCallback {
                    // Only the passed result is handled, so a failed or cancelled verification
                    // sends no captcha and does not call the callback.
                    override fun passed(verifyHeader: String) {
                        realGetCaptcha(mobile, verifyHeader, callback)
                    }
                })
        }
    }

    private fun realGetCaptcha(mobile: String, verifyHeader: String, callback: IPhoneCaptchaCallback?) {
        if (m__m?.isRedirect(4) == true) {
            val realGetCaptchaParams = arrayOf<Any?>(mobile, verifyHeader, callback)
            m__m?.invocationDispatch(4, this, *realGetCaptchaParams)
            return
        }
        val subscription = sendCaptcha(mobile, verifyHeader).subscribe(object :
            ProgressSubscriber<LoginOrRegistCaptchaResp>() {
            override fun getNoticeText(): String {
                return getString("phone_message_request")
            }

            // A null response gives no toast, no action and no callback, so the caller's waiting
            // state is left as it is.
            override fun call(loginOrRegistCaptchaResp: LoginOrRegistCaptchaResp?) {
                if (loginOrRegistCaptchaResp == null) {
                    return
                }
                val notice = getString("captcha_success")
                ReplaceableUIManager.showToast(notice, "positive")
                // The server's action is kept as it is and later sent back unchanged as the
                // "action" field of the phone login request.
                actionType = loginOrRegistCaptchaResp.action
                // This flow always reports a 60-second countdown. The passport flow instead passes
                // on the countdown its callback gives.
                callback?.onSuccess(Keys.DEFAULT_CAPTCHA_TIME)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // actionType is cleared on failure, so a captcha sent earlier can no longer be
                // used to log in until a new send succeeds.
                actionType = ""
                callback?.onFailed(CaptchaFailReason.NONE)
            }
        })
        // Added to the presenter's subscriptions so the request can be released with the
        // presenter.
        compositeSubscription.add(subscription)
    }

    private fun passportGetCaptcha(mobile: String, callback: IPhoneCaptchaCallback?) {
        if (m__m?.isRedirect(5) == true) {
            val passportGetCaptchaParams = arrayOf<Any?>(mobile, callback)
            m__m?.invocationDispatch(5, this, *passportGetCaptchaParams)
            return
        }
        val platform = MDKInternal.passportPlatform()
        // If no passport platform is available, nothing is sent and the callback is never called.
        platform?.loginSendPhoneCaptcha(
            ComboApplication.getCurrentActivity(),
            "+86",
            mobile,
            object : ISendCaptchaCallback {
                override fun onCancel() {
                    actionType = ""
                    callback?.onFailed(CaptchaFailReason.GEE_TEST_CANCEL)
                }

                override fun onFailed(code: Int, msg: String) {
                    ReplaceableUIManager.showToast(PassportBridge.toastMessage(code, msg))
                    actionType = ""
                    if (PassportBridge.isGeeTestError(code)) {
                        callback?.onFailed(CaptchaFailReason.GEE_TEST_FAIL)
                    } else {
                        callback?.onFailed(CaptchaFailReason.SDK_FAIL)
                    }
                    LoginFlowTracker.passportResponseErrorReport(code, msg)
                }

                override fun onSuccess(isNewUser: Boolean, countDown: Int) {
                    if (isNewUser) {
                        ReplaceableUIManager.showToast(getString("captcha_success"), "positive")
                    } else {
                        ReplaceableUIManager.showToast(getString("input_sended_captcha"))
                    }
                    // The passport flow gets no action from the server. A fixed non-empty value is
                    // set only so that the empty-actionType check in login lets the user through.
                    actionType = "any"
                    callback?.onSuccess(countDown)
                }
            })
    }

    /**
     * The shorter overloads pass isRegister as false and the callback as null.
     */
    fun login(param: JSONObject) {
        if (m__m?.isRedirect(6) == true) {
            val loginParams = arrayOf<Any?>(param)
            m__m?.invocationDispatch(6, this, *loginParams)
            return
        }
        login(param, false)
    }

    fun login(param: JSONObject, isRegister: Boolean) {
        if (m__m?.isRedirect(7) == true) {
            val loginParams = arrayOf<Any?>(param, isRegister)
            m__m?.invocationDispatch(7, this, *loginParams)
            return
        }
        login(param, isRegister, null)
    }

    fun login(param: JSONObject, isRegister: Boolean, callback: IPhoneLoginCallback?) {
        if (m__m?.isRedirect(8) == true) {
            val loginParams = arrayOf<Any?>(param, isRegister, callback)
            m__m?.invocationDispatch(8, this, *loginParams)
            return
        }
        var phone = ""
        var captcha = ""
        // If "phone" is missing, captcha is never read and both stay empty. If only "captcha" is
        // missing, phone keeps its value and the captcha-empty toast is shown.
        try {
            phone = param.getString("phone")
            captcha = param.getString("captcha")
        } catch (e: Exception) {
        }
        if (TextUtils.isEmpty(phone)) {
            val notice = getString("phone_empty")
            ReplaceableUIManager.showToast(notice)
        } else if (!Tools.isPhone(phone)) {
            val notice = getString("invaild_phone")
            ReplaceableUIManager.showToast(notice)
        } else if (TextUtils.isEmpty(captcha)) {
            val notice = getString("captcha_empty")
            ReplaceableUIManager.showToast(notice)
        } else if (captcha.length != 6) {
            val notice = getString("invaild_captcha")
            ReplaceableUIManager.showToast(notice)
        } else if (TextUtils.isEmpty(actionType)) {
            val notice = getString("no_captcha")
            ReplaceableUIManager.showToast(notice)
        } else {
            val interfaceEvent =
                ReplaceableUIManager.getInterfaceEvent("Login.PhoneLogin")
            val elementsManager = interfaceEvent.elementsManager()
            // The agreement is checked from the on-screen checkbox here, not from a caller flag as
            // in getCaptcha, so its state at tap time decides whether the alert is shown.
            if (!elementsManager.getElement("Login.PhoneLogin.UserAgreementCheckBox").isChecked) {
                AgreeAlertManager.showDefaultAgreeAlert(getString("user_agreement_alert_content_register")) {
                    updateCheck(true)
                    startPhoneLogin(phone, captcha, isRegister, callback)
                }
            } else {
                startPhoneLogin(phone, captcha, isRegister, callback)
            }
        }
    }

    private fun startPhoneLogin(phone: String, captcha: String, isRegister: Boolean, callback: IPhoneLoginCallback?) {
        if (m__m?.isRedirect(9) == true) {
            val startPhoneLoginParams = arrayOf<Any?>(phone, captcha, isRegister, callback)
            m__m?.invocationDispatch(9, this, *startPhoneLoginParams)
            return
        }
        if (MDKInternal.isOpenPassport()) {
            passportPhoneLogin(phone, captcha, isRegister, callback)
        } else {
            mdkPhoneLogin(phone, captcha, isRegister, callback)
        }
    }

    private fun mdkPhoneLogin(phone: String, captcha: String, isRegister: Boolean, callback: IPhoneLoginCallback?) {
        if (m__m?.isRedirect(10) == true) {
            val mdkPhoneLoginParams = arrayOf<Any?>(phone, captcha, isRegister, callback)
            m__m?.invocationDispatch(10, this, *mdkPhoneLoginParams)
            return
        }
        val subscription = phoneLogin(phone, captcha, this.actionType)
                .subscribe(NewPhoneLoginPresenterMdkPhoneLoginSubscriber(callback, this, phone, isRegister))
        compositeSubscription.add(subscription)
    }

    private fun passportPhoneLogin(phone: String, captcha: String, isRegister: Boolean, callback: IPhoneLoginCallback?) {
        if (m__m?.isRedirect(11) == true) {
            val passportPhoneLoginParams = arrayOf<Any?>(phone, captcha, isRegister, callback)
            m__m?.invocationDispatch(11, this, *passportPhoneLoginParams)
            return
        }

        val platform = MDKInternal.passportPlatform()
        // If no passport platform is available, the login is silently skipped and the callback is
        // never called.
        platform?.login(ComboApplication.getCurrentActivity(), "+86", phone, captcha,
            object : ILoginCallback {
                override fun onCancel(type: Int) {
                    // The interface is shown again only if it is not already on the UI stack, so
                    // it is never pushed twice.
                    if (!UIStack.contains(currentInterfaceId)) {
                        ReplaceableUIManager.showUserInterface(currentInterfaceId)
                    }
                }

                override fun onFailed(code: Int, msg: String) {
                    // A failure that the bridge classifies as a password reset is shown as a
                    // positive toast and brings this interface back. Any other code is turned into
                    // the bridge's error message.
                    if (PassportBridge.isResetPassword(code, msg)) {
                        if (!UIStack.contains(currentInterfaceId)) {
                            ReplaceableUIManager.showUserInterface(currentInterfaceId)
                        }
                        ReplaceableUIManager.showToast(getString("change_password_success"), "positive")
                    } else {
                        ReplaceableUIManager.showToast(PassportBridge.toastMessage(code, msg))
                    }
                    // The captcha reset runs 100 ms later on the main thread instead of at once,
                    // so it happens after the toast and any re-shown interface above.
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            LoginManager.getInstance().resetCaptcha()
                        },
                        100
                    )
                    callback?.onFailed()
                    LoginFlowTracker.passportResponseErrorReport(code, msg)
                }

                override fun onSuccess(account: Account?) {
                    // The caller is told about success before any real-person check, so callback
                    // success does not mean the login has finished.
                    callback?.onSuccess()
                    // A null account counts as not needing the real-person check and goes straight
                    // to loginResult with null aid and token.
                    if (account?.needRealPerson == true) {
                        RealPersonManager.passportRealPeron(
                            NewPhoneLoginPresenterPassportCloseAction(this@NewPhoneLoginPresenter),
                            NewPhoneLoginPresenterPassportReShowAction(this@NewPhoneLoginPresenter)
                        )
                    } else {
                        LoginManager.getInstance().loginResult(account?.aid, account?.tokenStr, false)
                        ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                    }
                }

                override fun onClose(type: Int) {
                    super.onClose(type)
                }

                override fun onAuthLoginEnd(account: Account?) {
                    super.onAuthLoginEnd(account)
                }
            })
    }

    fun tapTapLogin() {
        if (m__m?.isRedirect(12) == true) {
            val tapTapLoginParams = ArrayHelper.EMPTY
            m__m?.invocationDispatch(12, this, *tapTapLoginParams)
            return
        }
        if (MDKInternal.isOpenPassport()) {
            val platform = MDKInternal.passportPlatform()
            platform?.taptapVerify(
                ComboApplication.getCurrentActivity(),
                object : ILoginCallback {
                    override fun onCancel(type: Int) {
                        if (!UIStack.contains(currentInterfaceId)) {
                            ReplaceableUIManager.showUserInterface(currentInterfaceId)
                        }
                        // Only this one cancel type gets a cancel toast; other cancel types just
                        // restore the interface.
                        if (type == -22001) {
                            ReplaceableUIManager.showToast(getString("login_cancel"))
                        }
                    }

                    override fun onFailed(code: Int, msg: String) {
                        if (PassportBridge.isResetPassword(code, msg)) {
                            if (!UIStack.contains(currentInterfaceId)) {
                                ReplaceableUIManager.showUserInterface(currentInterfaceId)
                            }
                            ReplaceableUIManager.showToast(getString("change_password_success"), "positive")
                        } else {
                            ReplaceableUIManager.showToast(PassportBridge.toastMessage(code, msg))
                        }
                        // These two codes are reported as TapTap SDK failures. All other codes go
                        // to the passport error report.
                        if (code == -22002 || code == -22000) {
                            LoginFlowTracker.openTapError(
                                code, "taptap sdk login failed"
                            )
                        } else {
                            LoginFlowTracker.passportResponseErrorReport(code, msg)
                        }
                    }

                    override fun onSuccess(account: Account?) {
                        if (account?.needRealPerson == true) {
                            RealPersonManager.passportRealPeron(
                                NewPhoneLoginPresenterTapTapCloseAction(this@NewPhoneLoginPresenter),
                                NewPhoneLoginPresenterTapTapReShowAction(this@NewPhoneLoginPresenter)
                            )
                        } else {
                            LoginManager.getInstance().loginResult(account?.aid, account?.tokenStr, false)
                            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                        }
                    }

                    override fun onClose(type: Int) {
                        super.onClose(type)
                    }

                    override fun onAuthLoginEnd(account: Account?) {
                        super.onAuthLoginEnd(account)
                    }
                })
        } else {
            TapTapManager.getInstance().login(ComboApplication.getCurrentActivity()
            ) { code, taptapAccount ->
                if (code == 0) {
                    val macKey = taptapAccount?.accessToken?.macKey
                    val kid = taptapAccount?.accessToken?.kid
                    tapTapVerify(macKey, kid)
                }
            }
        }
    }

    private fun tapTapVerify(macKey: String?, kid: String?) {
        if (m__m?.isRedirect(13) == true) {
            val tapTapVerifyParams = arrayOf(macKey, kid)
            m__m?.invocationDispatch(13, this, *tapTapVerifyParams)
            return
        }
        // This subscription is added to compositeSubscription, like the captcha and login
        // requests.
        val subscription = TapTapManager.getInstance().compileTaptapModel(macKey, kid, true).subscribe(object : ProgressSubscriber<PhoneLoginEntity?>() {
            override fun call(parentEntity: PhoneLoginEntity?) {
                if (parentEntity == null) {
                    return
                }
                MDKConfig.getInstance().setAccountInfo(parentEntity.account?.uid, 4)
                TapTapTracker.traceLoginSucceed()
                // The account is marked with type 4, the same value passed to setAccountInfo
                // above. Its nickname is used as the login name.
                val taptapAccount = parentEntity.account.toTapTapAccount()
                taptapAccount.loginAccount = taptapAccount.nickName
                taptapAccount.type = 4
                // Reactivation is checked before safe-phone binding and real-name steps, so an
                // account that needs reactivation skips both here.
                if (parentEntity.isReactiveRequired) {
                    MDKConfig.getInstance().setLoggingAccount(taptapAccount)
                    ReactivateManager.navigate(currentInterfaceId)
                    ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                } else if (parentEntity.isSafeMobileRequired) {
                    BindManager.getInstance().bindSafePhone(object : BindSafePhoneCallback {
                        override fun onSuccess() {
                            super.onSuccess()
                            // The account is saved and made current only after the safe phone is
                            // bound. The login interface is closed right away below, without
                            // waiting for the binding result.
                            MDKConfig.getInstance().currentAccount = DBManager.getInstance().saveTapTapAccount(taptapAccount)
                            goRealNameOrBack(parentEntity, taptapAccount, true)
                        }
                    }, taptapAccount.uid, taptapAccount.token, taptapAccount.email)
                    ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                } else {
                    goRealNameOrBack(parentEntity, taptapAccount, true)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Only APIException is handled further. Other errors end with the base class
                // handling and no tracking.
                if (e is APIException) {
                    val exception: APIException = e
                    // An unregistered TapTap account is sent to the phone-binding flow, with this
                    // interface id to return to, instead of showing an error.
                    if (exception.isTaptapNoReg) {
                        BindManager.getInstance().bindTaptapbyPhone(macKey, kid, "com.landaRen.sdk.platform.module.login.NewPhoneLoginActivity", currentInterfaceId)
                        TapTapTracker.traceLoginFailed(TapTapTracker.FailReason.REASON_SKIP_BIND)
                    } else {
                        val describe = exception.describe
                        if (describe != null) {
                            ReplaceableUIManager.showToast(describe)
                        }
                        TapTapTracker.traceLoginFailed(TapTapTracker.FailReason.REASON_SDK_FAIL)
                    }
                }
            }

            // Returning false stops the base subscriber from showing API errors itself, so onError
            // alone decides what the user sees.
            override fun isApiExceptionShow(): Boolean {
                return false
            }
        })
        compositeSubscription.add(subscription)
    }

    fun authLogin(isCheck: Boolean) {
        if (m__m?.isRedirect(14) == true) {
            val authLoginParams = arrayOf<Any?>(isCheck)
            m__m?.invocationDispatch(14, this, *authLoginParams)
            return
        }
        // Without a prior check, the auth flow starts only after the user accepts the agreement
        // alert.
        if (!isCheck) {
            AgreeAlertManager.showDefaultAgreeAlert(getString("user_agreement_alert_content")) {
                updateCheck(true)
                startMYSAuth()
            }
        } else {
            startMYSAuth()
        }
    }

    /**
     * Sets the agreement checkbox, redraws it, then sends an element-status message so listeners
     * see the same checked state.
     */
    fun updateCheck(isCheck: Boolean) {
        if (m__m?.isRedirect(15) == true) {
            val updateCheckParams = arrayOf<Any?>(isCheck)
            m__m?.invocationDispatch(15, this, *updateCheckParams)
            return
        }
        val interfaceEvent =
            ReplaceableUIManager.getInterfaceEvent("Login.PhoneLogin")
        val checkBox: ComboElement =
            interfaceEvent.elementsManager().getElement("Login.PhoneLogin.UserAgreementCheckBox")
        checkBox.isChecked = isCheck
        interfaceEvent.updateUI(mutableListOf<ComboElement>().apply {
            add(checkBox)
        })
        val paramsStr = GsonUtils.toString(
            mapOf(
                "id" to checkBox.id,
                "status_name" to "is_checked",
                "status_value" to isCheck.toString()
            )
        )
        // 3: element status change message
        interfaceEvent.notifyMessage(3, paramsStr)
    }

    private fun startMYSAuth() {
        if (m__m?.isRedirect(16) == true) {
            val startMYSAuthParams = ArrayHelper.EMPTY
            m__m?.invocationDispatch(16, this, *startMYSAuthParams)
            return
        }
        AuthLoginManager.openMYSAuth(ComboApplication.getCurrentActivity(),
                "Login.PhoneLogin") { ticket, userName -> authVerify(ticket, userName) }
        AuthTracker.clickAuth(AuthTracker.SOURCE_VIEW_CAPTCHA)
    }

    private fun authVerify(ticket: String, userName: String) {
        if (m__m?.isRedirect(17) == true) {
            val authVerifyParams = arrayOf(ticket, userName)
            m__m?.invocationDispatch(17, this, *authVerifyParams)
            return
        }
        // The ticket request is tracked before the login call is made, with the same source as the
        // click.
        AuthTracker.tokenRequest(ticket, AuthTracker.SOURCE_VIEW_CAPTCHA)
        val subscription = AuthLoginService.loginByAuthTicket(ticket)
                .subscribe(NewPhoneLoginPresenterAuthVerifySubscriber(userName, ticket, this))
        compositeSubscription.add(subscription)
    }

    /**
     * Saves the account as current first, then takes the first required step: bind real name,
     * modify real name, real-person check, or finish the login. Only the first matching step runs.
     */
    internal fun goRealNameOrBack(
        entity: PhoneLoginEntity,
        currentAccount: com.landaRen.sdk.platform.entity.Account,
        isTapTap: Boolean
    ) {
        if (m__m?.isRedirect(18) == true) {
            val goRealNameOrBackParams = arrayOf<Any?>(entity, currentAccount, isTapTap)
            m__m?.invocationDispatch(18, this, *goRealNameOrBackParams)
            return
        }
        // TapTap accounts are stored through their own save path, and other accounts are inserted
        // or updated.
        if (isTapTap) {
            MDKConfig.getInstance()
                .setCurrentAccount(DBManager.getInstance().saveTapTapAccount(currentAccount))
        } else {
            MDKConfig.getInstance()
                .setCurrentAccount(DBManager.getInstance().saveOrUpdate(currentAccount))
        }
        if (entity.needBindRealName()) {
            // Real-name binding is opened with type 5 for TapTap accounts and type 1 for all
            // others.
            val type: Int = (if (isTapTap) 5 else 1)
            RealNameManager.getInstance().open(NewPhoneLoginPresenterGoRealNameOrBackCallback(), type)
            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
        } else if (entity.needModifyRealName()) {
            ModifyRealNameManager.open(entity)
            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
        } else if (entity.needRealPerson()) {
            // Unlike the other branches, the interface is left open when handing over to the
            // real-person check.
            RealPersonManager.open(entity, currentInterfaceId)
        } else {
            // This is the only branch that reports the final login result and shows the success
            // tips.
            LoginManager.getInstance()
                .loginResult(currentAccount.uid, currentAccount.token, false)
            LoginSuccessTipsManager.getInstance()
                .showOld()
            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
        }
    }

    private fun phoneLogin(
        mobile: String,
        captcha: String,
        action: String
    ): Observable<PhoneLoginEntity> {
        if (m__m?.isRedirect(19) == true) {
            return m__m?.invocationDispatch(19, this, mobile, captcha, action) as Observable<PhoneLoginEntity>
        }
        val map: MutableMap<String, String> = HashMap()
        map["mobile"] = mobile
        map["captcha"] = captcha
        map["action"] = action //就是将server返回的action未经过处理原样传进来
        // The area code is fixed to +86 in every request and passport call in this class.
        map["area"] = "+86"
        return AccountService.phoneLogin(map)
    }

    private fun sendCaptcha(
        phone: String,
        verifyHeader: String
    ): Observable<LoginOrRegistCaptchaResp> {
        if (m__m?.isRedirect(20) == true) {
            return m__m?.invocationDispatch(20, this, phone, verifyHeader) as Observable<LoginOrRegistCaptchaResp>
        }
        val map = HashMap<String, String>()
        map["mobile"] = phone
        map["area"] = "+86"
        return AccountService.sendLoginCaptcha(verifyHeader, map)
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

}
