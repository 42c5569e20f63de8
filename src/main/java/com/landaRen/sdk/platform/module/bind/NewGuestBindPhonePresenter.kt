package com.landaRen.sdk.platform.module.bind

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.torvinor.module.platform.http.ProgressSubscriber
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.config.ManMachineVerify
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.LoginOrRegistCaptchaResp
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.init.InitManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.passport.PassportBridge
import com.landaRen.support.utils.Tools
import com.landaren.combo.account.LoginFlowTracker
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ComboElement
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.plugin.ui.UIStack
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.callback.ISendCaptchaCallback

import java.util.ArrayList
import java.util.HashMap

import rx.Observable

class NewGuestBindPhonePresenter(currentInterfaceId: String) : BaseInterfacePresenter(currentInterfaceId) {
    private var accountList: List<Account>? = null

    private val model = GuestBindPhoneModel()

    /** 验证码接口返回的 actionType
     * 未获取验证码时为 ""
     * 新登录 SDK 发送验证码成功时为 "any"*/
    var actionType = ""
        get() {
            // The getters, setters and methods below first give runtimeDirector a chance to handle
            // the call; when it redirects, the body here is skipped.
            runtimeDirector?.let {
                if (it.isRedirect(0)) {
                    return it.invocationDispatch(0, this, *ArrayHelper.EMPTY) as String
                }
            }
            return field
        }
        set(actionType) {
            runtimeDirector?.let {
                if (it.isRedirect(1)) {
                    it.invocationDispatch(1, this, actionType)
                    return
                }
            }
            field = actionType
        }

    override fun onCreate() {
        runtimeDirector?.let {
            if (it.isRedirect(2)) {
                it.invocationDispatch(2, this, *ArrayHelper.EMPTY)
                return
            }
        }
        super.onCreate()
        // Sets the captcha button text on the phone-bind interface when the presenter is created.
        val component = ReplaceableUIManager.getInterfaceEvent("Login.PhoneBind")
        val captchaButton = component.elementsManager().getElement("Login.PhoneBind.GetCaptchaButton")
        captchaButton.text = MDKTools.getString("input_get_code")
        val elements: MutableList<ComboElement> = ArrayList()
        elements.add(captchaButton)
        component.updateUI(elements)
    }

    interface IGetCaptchaCallback {
        fun onSuccess(count: Int)
        fun onFailed()
    }

    fun getCaptcha(mobile: String?, callback: IGetCaptchaCallback) {
        runtimeDirector?.let {
            if (it.isRedirect(3)) {
                it.invocationDispatch(3, this, mobile, callback)
                return
            }
        }
        // Checks run in order: empty, then format; only a number that passes both goes on to the
        // captcha request.
        if (mobile == null || mobile.isEmpty()) {
            ReplaceableUIManager.showToast(MDKTools.getString("phone_empty"))
        } else if (!Tools.isPhone(mobile)) {
            ReplaceableUIManager.showToast(MDKTools.getString("invaild_phone"))
        } else {
            if (MDKInternal.isOpenPassport()) {
                // 新登录模块开启
                passportGetCaptcha(mobile, callback)
            } else {
                // The non-passport path needs the man-machine check to pass first; only its passed
                // callback goes on to request the captcha, with the header it supplies.
                ManMachineVerify.verify("/shield/api/loginCaptcha", "login", null, mobile, null,
                        object : ManMachineVerify.MMVerifyCallback {
                            override fun passed(verifyHeader: String?) {
                                runtimeDirector?.let {
                                    if (it.isRedirect(0)) {
                                        it.invocationDispatch(0, this, verifyHeader)
                                        return
                                    }
                                }
                                realGetCaptcha(mobile, verifyHeader, callback)
                            }
                        })
            }
        }
    }

    private fun realGetCaptcha(mobile: String, verifyHeader: String?, callback: IGetCaptchaCallback) {
        runtimeDirector?.let {
            if (it.isRedirect(5)) {
                it.invocationDispatch(5, this, mobile, verifyHeader, callback)
                return
            }
        }
        val subscription = model.sendCapcha(mobile, verifyHeader).subscribe(object : ProgressSubscriber<LoginOrRegistCaptchaResp>() {
            override fun call(entity: LoginOrRegistCaptchaResp) {
                runtimeDirector?.let {
                    if (it.isRedirect(0)) {
                        it.invocationDispatch(0, this, entity)
                        return
                    }
                }
                ReplaceableUIManager.showToast(MDKTools.getString("captcha_success"), "positive")
                actionType = entity.action
                // The non-passport path always reports a 60 second wait, while the passport path
                // passes the count it receives.
                callback.onSuccess(60)
            }

            override fun onError(e: Throwable) {
                runtimeDirector?.let {
                    if (it.isRedirect(2)) {
                        it.invocationDispatch(2, this, e)
                        return
                    }
                }
                super.onError(e)
                callback.onFailed()
                // Clearing actionType makes login refuse until a new captcha is requested.
                actionType = ""
            }

            override fun getNoticeText(): String {
                    runtimeDirector?.let {
                        if (it.isRedirect(1)) {
                            return it.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String
                        }
                    }
                    return MDKTools.getString("phone_message_request")
                }
        })
        // Subscriptions are added to compositeSubscription so they can be managed together with
        // the presenter.
        compositeSubscription.add(subscription)
    }

    fun startBinding() {
        runtimeDirector?.let {
            if (it.isRedirect(4)) {
                it.invocationDispatch(4, this, *ArrayHelper.EMPTY)
                return
            }
        }

        // Binding follows the same passport switch as login, so a temporary account from one flow
        // is bound by the same flow.
        if (MDKInternal.isOpenPassport()) {
            passportGuestBindAccount()
        } else {
            mdkGuestBindAccount()
        }
    }

    private fun passportGetCaptcha(mobile: String, callback: IGetCaptchaCallback) {
        runtimeDirector?.let {
            if (it.isRedirect(6)) {
                it.invocationDispatch(6, this, mobile, callback)
                return
            }
        }
        val passport = MDKInternal.passportPlatform()
        // When no passport platform is present nothing is sent and neither callback method runs,
        // so the caller gets no result.
        if (passport != null) {
            passport.loginSendPhoneCaptcha(ComboApplication.getCurrentActivity(),
                    "+86", mobile, object : ISendCaptchaCallback {
                override fun onCancel() {
                    runtimeDirector?.let {
                        if (it.isRedirect(0)) {
                            it.invocationDispatch(0, this, *ArrayHelper.EMPTY)
                            return
                        }
                    }
                }

                override fun onFailed(code: Int, msg: String) {
                    runtimeDirector?.let {
                        if (it.isRedirect(1)) {
                            it.invocationDispatch(1, this, code, msg)
                            return
                        }
                    }
                    ReplaceableUIManager.showToast(PassportBridge.toastMessage(code, msg))
                    actionType = ""
                    callback.onFailed()
                    LoginFlowTracker.passportResponseErrorReport(code, msg)
                }

                override fun onSuccess(isNew: Boolean, count: Int) {
                    runtimeDirector?.let {
                        if (it.isRedirect(2)) {
                            it.invocationDispatch(2, this, isNew, count)
                            return
                        }
                    }
                    // isNew picks the toast: a new send shows the positive success text, otherwise
                    // the already-sent text; the count is passed on either way.
                    if (isNew) {
                        ReplaceableUIManager.showToast(MDKTools.getString("captcha_success"), "positive")
                    } else {
                        ReplaceableUIManager.showToast(MDKTools.getString("input_sended_captcha"))
                    }
                    // The passport path stores the fixed marker "any" instead of an action from a
                    // response, which only needs to be non-empty for login to proceed.
                    actionType = "any"
                    callback.onSuccess(count)
                }
            })
        }
    }

    /**
     * 手机号登录
     */
    fun login(mobile: String?, captcha: String?) {
        runtimeDirector?.let {
            if (it.isRedirect(7)) {
                it.invocationDispatch(7, this, mobile, captcha)
                return
            }
        }
        if (mobile == null || mobile.isEmpty()) {
            ReplaceableUIManager.showToast(MDKTools.getString("phone_empty"))
        } else if (!Tools.isPhone(mobile)) {
            ReplaceableUIManager.showToast(MDKTools.getString("invaild_phone"))
        } else if (captcha == null || captcha.isEmpty()) {
            ReplaceableUIManager.showToast(MDKTools.getString("captcha_empty"))
        } else if (captcha.length != 6) {
            ReplaceableUIManager.showToast(MDKTools.getString("invaild_captcha"))
        } else {
            // An empty actionType means no captcha was sent successfully, so login is refused
            // until getCaptcha succeeds; both captcha failure paths reset it to "".
            if (TextUtils.isEmpty(actionType)) {
                ReplaceableUIManager.showToast(MDKTools.getString("no_captcha"))
            } else {
                if (MDKInternal.isOpenPassport()) {
                    passportGuestPhoneLogin(mobile, captcha)
                } else {
                    mdkGuestPhoneLogin(mobile, captcha)
                }
            }
        }
    }

    private fun mdkGuestPhoneLogin(mobile: String?, captcha: String?) {
        runtimeDirector?.let {
            if (it.isRedirect(8)) {
                it.invocationDispatch(8, this, mobile, captcha)
                return
            }
        }
        val observable: Observable<PhoneLoginEntity> = model.phoneLogin(mobile ?: "", captcha ?: "", actionType)
        val currentActivity: Activity? = ComboApplication.getCurrentActivity()
        val loginSub = object : ProgressSubscriber<PhoneLoginEntity>() {
            override fun call(entity: PhoneLoginEntity) {
                // 手机号登录成功后以该账号作为临时账号进行访客绑定
                MDKConfig.getInstance().tempAccount = entity.account.toAccount()
                startBinding()
                // Reset runs after startBinding has only subscribed; the bind request itself
                // finishes later.
                BindManager.getInstance().resetCaptcha()
            }
        }
        val subscription = observable.subscribe(loginSub)
        compositeSubscription.add(subscription)
    }

    private fun passportGuestPhoneLogin(mobile: String, captcha: String) {
        runtimeDirector?.let {
            if (it.isRedirect(9)) {
                it.invocationDispatch(9, this, mobile, captcha)
                return
            }
        }
        // Snapshot of known accounts taken before the passport login; isNewAccount compares
        // against it when a later bind fails.
        accountList = MDKAccountManager.getAllByLoginTime(true)
        val passport = MDKInternal.passportPlatform()
        // As with the captcha, a missing passport platform means no login attempt and no callback.
        if (passport != null) {
            passport.login(ComboApplication.getCurrentActivity(), "+86",
                mobile, captcha, object : ILoginCallback {
                    override fun onCancel(loginType: Int) {
                        runtimeDirector?.let {
                            if (it.isRedirect(0)) {
                                it.invocationDispatch(0, this, loginType)
                                return
                            }
                        }
                        // Reopens this screen only if it is not already on the UI stack, so no
                        // duplicate entry is pushed.
                        if (!UIStack.contains(currentInterfaceId)) {
                            ReplaceableUIManager.showUserInterface(currentInterfaceId)
                        }
                    }

                    override fun onClose(loginType: Int) {
                        runtimeDirector?.let {
                            if (it.isRedirect(4)) {
                                it.invocationDispatch(4, this, loginType)
                                return
                            }
                        }
                        super.onClose(loginType)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        runtimeDirector?.let {
                            if (it.isRedirect(1)) {
                                it.invocationDispatch(1, this, code, msg)
                                return
                            }
                        }
                        if (PassportBridge.isResetPassword(code, msg)) {
                            ReplaceableUIManager.showToast(MDKTools.getString("change_password_success"), "positive");
                            // Same check as on cancel: the screen is shown again only when it has
                            // left the UI stack.
                            if (!UIStack.contains(currentInterfaceId)) {
                                ReplaceableUIManager.showUserInterface(currentInterfaceId)
                            }
                        } else {
                            ReplaceableUIManager.showToast(PassportBridge.toastMessage(code, msg))
                        }
                        // The captcha reset is posted 100 ms later on the main looper instead of
                        // run inline; the toast above is shown first either way.
                        Handler(Looper.getMainLooper()).postDelayed({
                            BindManager.getInstance().resetCaptcha()
                        }, 100)
                        // A failed login leaves no temporary account, so a later bind cannot use
                        // stale credentials.
                        MDKConfig.getInstance().tempAccount = null
                        LoginFlowTracker.passportResponseErrorReport(code, msg)
                    }

                    override fun onSuccess(account: com.landaren.platform.account.sdk.bean.Account?) {
                        runtimeDirector?.let {
                            if (it.isRedirect(2)) {
                                it.invocationDispatch(2, this, account)
                                return
                            }
                        }
                        // The passport account is converted and stored as the temporary account
                        // before startBinding, which reads its uid and token.
                        MDKConfig.getInstance().tempAccount = MDKAccountManager.accountFromPassport(account)
                        startBinding()
                        BindManager.getInstance().resetCaptcha()
                    }

                    override fun onAuthLoginEnd(account: com.landaren.platform.account.sdk.bean.Account?) {
                        runtimeDirector?.let {
                            if (it.isRedirect(3)) {
                                it.invocationDispatch(3, this, account)
                                return
                            }
                        }
                        super.onAuthLoginEnd(account)
                    }
                })
        }
    }

    /**
     * 访客绑定
     */
    private fun mdkGuestBindAccount() {
        runtimeDirector?.let {
            if (it.isRedirect(10)) {
                it.invocationDispatch(10, this, *ArrayHelper.EMPTY)
                return
            }
        }
        val params: MutableMap<String, Any?> = HashMap()
        params["guest_id"] = MDKAccountManager.getCurrentAccount()?.uid
        params["device"] = MDKConfig.getInstance().gameConfig.deviceId
        // aid and token come from tempAccount, which a successful phone login sets; the login
        // success handlers call startBinding only after storing it.
        params["aid"] = MDKConfig.getInstance().tempAccount.uid
        params["region"] = MDKConfig.getInstance().gameConfig.region
        params["token"] = MDKConfig.getInstance().tempAccount.token

        // The parameters are signed as a whole, so every field has to be in place before
        // completeSign runs.
        val subscription = model.bind(HttpCompleteUtils.completeSign(params)).subscribe(object : ProgressSubscriber<Any?>() {
            override fun call(t: Any?) {
                runtimeDirector?.let {
                    if (it.isRedirect(0)) {
                        it.invocationDispatch(0, this, t)
                        return
                    }
                }

                // guestId is taken while the guest is still the current account; after
                // temp2Current the current account is the bound one.
                val guestId = MDKAccountManager.getCurrentAccount()?.uid
                val uid = MDKConfig.getInstance().tempAccount.uid
                val token = MDKConfig.getInstance().tempAccount.token

                // uid and token are read from tempAccount above, before temp2Current, because the
                // callbacks and tips below still need them after the temporary account becomes
                // current.
                MDKConfig.getInstance().temp2Current()
                // Only the non-passport path writes the new current account to the database here
                // before the guest row is removed.
                DBManager.getInstance().saveOrUpdate(MDKAccountManager.getCurrentAccount())
                DBManager.getInstance().deleteGuest() //删除数据库的访客数据

                // Each callback fires only when the bound account already carries that data, e.g.
                // an account with a mobile but no identity card fires only the bind callback.
                if (!TextUtils.isEmpty(MDKAccountManager.getCurrentAccount()?.mobile)) {
                    InitManager.callBindCallback(uid)
                }
                if (!TextUtils.isEmpty(MDKAccountManager.getCurrentAccount()?.identityCard)) {
                    InitManager.callRealNameCallback(uid)
                }
                BindManager.getInstance().bindSuccessTips(MDKAccountManager.getCurrentAccount()?.showName?: "",
                    guestId, uid, token)
                ReplaceableUIManager.closeUserInterface(currentInterfaceId)
            }

            override fun onError(e: Throwable) {
                runtimeDirector?.let {
                    if (it.isRedirect(2)) {
                        it.invocationDispatch(2, this, e)
                        return
                    }
                }
                // Clearing tempAccount on failure means a retry needs a fresh phone login.
                MDKConfig.getInstance().tempAccount = null
                super.onError(e)
            }

            override fun getNoticeText(): String {
                    runtimeDirector?.let {
                        if (it.isRedirect(1)) {
                            return it.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String
                        }
                    }
                    return MDKTools.getString("bind_request")
                }
        })
        compositeSubscription.add(subscription)
    }

    /**
     * 新登录模块下的访客绑定
     */
    private fun passportGuestBindAccount() {
        runtimeDirector?.let {
            if (it.isRedirect(11)) {
                it.invocationDispatch(11, this, *ArrayHelper.EMPTY)
                return
            }
        }
        val params: MutableMap<String, Any?> = HashMap()
        params["guest_id"] = MDKAccountManager.getCurrentAccount()?.uid
        params["device"] = MDKConfig.getInstance().gameConfig.deviceId
        params["region"] = MDKConfig.getInstance().gameConfig.region
        params["aid"] = MDKConfig.getInstance().tempAccount.uid
        params["token"] = MDKConfig.getInstance().tempAccount.token

        val subscription = model.bind(HttpCompleteUtils.completeSign(params)).subscribe(object : ProgressSubscriber<Any?>() {
            override fun call(t: Any?) {
                runtimeDirector?.let {
                    if (it.isRedirect(0)) {
                        it.invocationDispatch(0, this, t)
                        return
                    }
                }

                val guestId = MDKAccountManager.getCurrentAccount()?.uid
                val uid = MDKConfig.getInstance().tempAccount.uid
                val token = MDKConfig.getInstance().tempAccount.token

                MDKConfig.getInstance().temp2Current()
                DBManager.getInstance().deleteGuest() //删除数据库的访客数据

                if (!TextUtils.isEmpty(MDKAccountManager.getCurrentAccount()?.mobile)) {
                    InitManager.callBindCallback(uid)
                }
                if (!TextUtils.isEmpty(MDKAccountManager.getCurrentAccount()?.identityCard)) {
                    InitManager.callRealNameCallback(uid)
                }
                BindManager.getInstance().bindSuccessTips(MDKAccountManager.getCurrentAccount()?.showName?: "",
                    guestId, uid, token)
                ReplaceableUIManager.closeUserInterface(currentInterfaceId)
            }

            override fun onError(e: Throwable) {
                runtimeDirector?.let {
                    if (it.isRedirect(2)) {
                        it.invocationDispatch(2, this, e)
                        return
                    }
                }
                // The aid is read before tempAccount is cleared below; clearing first would leave
                // nothing to check.
                val aid = MDKConfig.getInstance().tempAccount.uid
                // A bind failure after a passport login that created a fresh account removes that
                // account, so a failed bind leaves no stray account behind; an account already
                // present before the login is kept.
                if (isNewAccount(aid)) {
                    MDKInternal.passportPlatform()?.deleteAccountByAid(aid, false)
                }
                MDKConfig.getInstance().tempAccount = null
                super.onError(e)
            }

            override fun getNoticeText(): String {
                    runtimeDirector?.let {
                        if (it.isRedirect(1)) {
                            return it.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String
                        }
                    }
                    return MDKTools.getString("bind_request")
                }
        })
        compositeSubscription.add(subscription)
    }

    /**
     * 是否自动创建了新账号
     */
    private fun isNewAccount(aid: String): Boolean {
        runtimeDirector?.let {
            if (it.isRedirect(12)) {
                return it.invocationDispatch(12, this, aid) as Boolean
            }
        }
        if (accountList != null) {
            accountList?.let {
                for (account in it) {
                    // Any uid match in the pre-login snapshot means the account existed before
                    // this login, so it is not new.
                    if (account.uid == aid) {
                        return false
                    }
                }
            }
        }
        // Also returns true when the snapshot is null, so every aid counts as new if no snapshot
        // was taken.
        return true
    }

    companion object {
        @kotlin.jvm.JvmField
        var runtimeDirector: RuntimeDirector? = null
    }

}
