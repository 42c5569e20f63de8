package com.landaRen.sdk.platform.module.register

import android.text.TextUtils
import com.torvinor.module.platform.http.ProgressSubscriber
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.callback.RealNameCallback
import com.landaRen.sdk.platform.common.utils.AgreeAlertManager
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.config.ManMachineVerify
import com.landaRen.sdk.platform.entity.LoginOrRegistCaptchaResp
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.login.PhoneLoginModel
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager
import com.landaRen.sdk.platform.module.other.LoginSuccessTipsManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager
import com.landaRen.sdk.platform.module.shiren.RealPersonManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.Tools
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ReplaceableUIManager

class NewPhoneRegisterPresenter(currentInterfaceId: String) :
    BaseInterfacePresenter(currentInterfaceId) {
    /**
     * 手机号登录
     */
    @JvmField
    var model: PhoneLoginModel = PhoneLoginModel()

    /**
     * 服务器验证码返回类型（Login/Regist 已注册or未注册）
     */
    @JvmField
    var actionType: String? = ""

    override fun onCreate() {
        super.onCreate()
        val event = ReplaceableUIManager.getInterfaceEvent("Login.PhoneRegister")
        val getCaptchaBtn =
            event.elementsManager().getElement("Login.PhoneRegister.GetCaptchaButton")
        getCaptchaBtn.text = MDKTools.getString("input_get_code")
        event.updateUI(arrayListOf(getCaptchaBtn))
    }

    fun getCaptcha(mobile: String?, isCheck: Boolean, callback: IPhoneCaptchaCallback?) {
        MDKInternalTracker.trace(MDKInternalTracker.REGISTER_CAPTCHA)
        if (TextUtils.isEmpty(mobile)) {
            val phoneEmptyTips = MDKTools.getString("phone_empty")
            ReplaceableUIManager.showToast(phoneEmptyTips)
            return
        }
        if (!Tools.isPhone(mobile)) {
            val invalidPhoneTips = MDKTools.getString("invaild_phone")
            ReplaceableUIManager.showToast(invalidPhoneTips)
            return
        }
        // When the agreement box is unchecked, the request is deferred until the user accepts the
        // alert; accepting also ticks the box so the next call skips the alert.
        if (!isCheck) {
            val content = MDKTools.getString("user_agreement_alert_content")
            AgreeAlertManager.showDefaultAgreeAlert(content) {
                updateCheck(true)
                startGetCaptcha(
                    mobile,
                    callback
                )
            }
            return
        }
        startGetCaptcha(mobile, callback)
    }

    private fun startGetCaptcha(mobile: String?, callback: IPhoneCaptchaCallback?) {
        // Captcha sending is gated by the human-verification step; the request only goes out from
        // passed(), carrying the header that step returns.
        ManMachineVerify.verify(
            ComboApplication.getCurrentActivity(),
            "/shield/api/loginCaptcha",
            "login",
            null,
            mobile,
            null,
            object : ManMachineVerify.MMVerifyCallback {
                override fun passed(header: String) {
                    realGetCaptcha(mobile, header, callback)
                }
            }
        )
    }

    private fun realGetCaptcha(mobile: String?, verifyHeader: String, callback: IPhoneCaptchaCallback?) {
        compositeSubscription.add(
            model.sendCapcha(mobile, verifyHeader)
                .subscribe(object : ProgressSubscriber<LoginOrRegistCaptchaResp?>() {
                    override fun getNoticeText(): String {
                        return MDKTools.getString("phone_message_request")
                    }

                    override fun call(loginOrRegistCaptchaResp: LoginOrRegistCaptchaResp?) {
                        val captchaSuccessTips = MDKTools.getString("captcha_success")
                        ReplaceableUIManager.showToast(captchaSuccessTips, "positive")
                        // The server reports whether the phone is already registered ("Login") or
                        // new ("Regist"); startLogin sends this value back and uses it to mark new
                        // accounts.
                        actionType = loginOrRegistCaptchaResp?.action
                        // An already-registered number still gets a captcha and may log in; the
                        // toast only tells the user this page will log in rather than register.
                        if ("Login" == actionType) {
                            val phoneRegisteredTips = MDKTools.getString("phone_registered")
                            ReplaceableUIManager.showToast(phoneRegisteredTips)
                        }
                        callback?.onSuccess()
                        MDKInternalTracker.trace(MDKInternalTracker.REGISTER_CAPTCHA_SUCCESS)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Clearing actionType here makes a later login attempt stop at the
                        // "no_captcha" check instead of reusing a stale Login/Regist value from an
                        // earlier request.
                        actionType = ""
                        callback?.onFailed()
                        MDKInternalTracker.trace(MDKInternalTracker.REGISTER_CAPTCHA_FAILED)
                    }
                })
        )
    }

    /**
     * These overloads default isRegister to false and the callback to null.
     */
    fun login(mobile: String?, captcha: String, checked: Boolean) {
        login(mobile, captcha, false, checked)
    }

    fun login(mobile: String?, captcha: String, isRegister: Boolean, checked: Boolean) {
        login(
            mobile,
            captcha,
            isRegister,
            checked,
            null
        )
    }

    fun login(
        mobile: String?,
        captcha: String,
        isRegister: Boolean,
        checked: Boolean,
        callback: IPhoneLoginCallback?
    ) {
        if (TextUtils.isEmpty(mobile)) {
            val phoneEmptyTips = MDKTools.getString("phone_empty")
            ReplaceableUIManager.showToast(phoneEmptyTips)
            return
        }
        if (!Tools.isPhone(mobile)) {
            val invalidPhoneTips = MDKTools.getString("invaild_phone")
            ReplaceableUIManager.showToast(invalidPhoneTips)
            return
        }
        if (TextUtils.isEmpty(captcha)) {
            val captchaEmptyTips = MDKTools.getString("captcha_empty")
            ReplaceableUIManager.showToast(captchaEmptyTips)
            return
        }
        // Captchas must be exactly 6 characters; anything else is rejected before any network
        // call.
        if (captcha.length != 6) {
            val invalidCaptchaTips = MDKTools.getString("invaild_captcha")
            ReplaceableUIManager.showToast(invalidCaptchaTips)
            return
        }
        // actionType stays empty until a captcha request succeeds and is reset to "" on failure,
        // so this blocks login when no valid captcha was obtained in this session.
        if (TextUtils.isEmpty(actionType)) {
            val noCaptchaTips = MDKTools.getString("no_captcha")
            ReplaceableUIManager.showToast(noCaptchaTips)
            return
        }
        // Same deferral as for the captcha; REGISTER_REQUEST is only traced on the direct path,
        // not when login starts from the alert callback.
        if (!checked) {
            val content = MDKTools.getString("user_agreement_alert_content")
            AgreeAlertManager.showDefaultAgreeAlert(content) {
                updateCheck(true)
                startLogin(mobile, captcha, isRegister, callback)
            }
            return
        }
        MDKInternalTracker.trace(MDKInternalTracker.REGISTER_REQUEST)
        startLogin(mobile, captcha, isRegister, callback)
    }

    private fun updateCheck(isCheck: Boolean) {
        val event = ReplaceableUIManager.getInterfaceEvent("Login.PhoneRegister")
        val checkBoxElement =
            event.elementsManager().getElement("Login.PhoneRegister.UserAgreementCheckBox")
        checkBoxElement.isChecked = isCheck
        event.updateUI(arrayListOf(checkBoxElement))
        val param = GsonUtils.toString(
            mapOf(
                Pair(
                    "id",
                    checkBoxElement.id
                ), Pair(
                    "status_name",
                    "is_checked"
                ), Pair(
                    "status_value",
                    isCheck.toString()
                )
            )
        )
        // Tells the interface that the checkbox state changed, as a JSON map of element id,
        // "is_checked" and the new value as "true" or "false".
        event.notifyMessage(3, param)
    }

    private fun startLogin(
        mobile: String?,
        captcha: String,
        isRegister: Boolean,
        callback: IPhoneLoginCallback?
    ) {
        compositeSubscription.add(
            model.phoneLogin(mobile, captcha, actionType)
                .subscribe(object : ProgressSubscriber<PhoneLoginEntity>() {
                    override fun getNoticeText(): String = MDKTools.getString("login_request")

                    override fun onNext(phoneLoginEntity: PhoneLoginEntity) {
                        super.onNext(phoneLoginEntity)
                    }

                    override fun call(entity: PhoneLoginEntity) {
                        MDKInternalTracker.trace(MDKInternalTracker.REGISTER_REQUEST_SUCCESS)
                        // The caller's callback is notified before the follow-up checks run, so it
                        // reports a successful request, not a finished login.
                        callback?.onSuccess()
                        // The account is saved and made current before any follow-up check, so
                        // reactivation, real-name and real-person flows all see the logged-in
                        // account.
                        val account = entity.account.toAccount()
                        if ("Regist" == actionType) {
                            account.setNewAccount()
                        }
                        account.loginAccount = mobile
                        // Type 1 marks the stored account as a phone login; loginAccount keeps the
                        // number as typed.
                        account.type = 1
                        MDKConfig.getInstance().setCurrentAccount(
                            DBManager.getInstance().saveOrUpdate(account)
                        )
                        LoginManager.getInstance().closeLoginUI()
                        // The follow-up checks run in a fixed order and each one returns early, so
                        // at most one of them runs and loginResult is reported only when none
                        // apply.
                        if (entity.isReactiveRequired()) {
                            MDKConfig.getInstance().loggingAccount = account
                            ReactivateManager.navigate("Login.PhoneLogin")
                            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                            return
                        }
                        if (entity.needBindRealName()) {
                            // The real-name page gets 2 when this login came from registration and
                            // 1 otherwise; its callbacks do nothing, so the result of that page is
                            // not reported here.
                            val type = if (isRegister) 2 else 1
                            RealNameManager.getInstance().open(object : RealNameCallback {
                                override fun onSuccess(): Unit {
                                    // no op
                                }

                                override fun onFailed(): Unit {
                                    // no op
                                }
                            }, type)
                            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                            return
                                }
                        if (entity.needModifyRealName()) {
                            ModifyRealNameManager.open(entity)
                            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                            return
                        }
                        // Unlike the other branches, this one leaves the current interface open
                        // and passes its id to RealPersonManager.
                        if (entity.needRealPerson()) {
                            RealPersonManager.open(entity, currentInterfaceId)
                            return
                        }
                        // The final argument is false on this path, which is only reached when no
                        // reactivation or identity step is required.
                        LoginManager.getInstance().loginResult(
                            entity.account.uid,
                            entity.account.token,
                            false
                        )
                        LoginSuccessTipsManager.getInstance().showOld()
                        ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callback?.onFailed()
                        MDKInternalTracker.trace(MDKInternalTracker.REGISTER_REQUEST_FAILED)
                    }
                })
        )
    }

    interface IPhoneLoginCallback {
        fun onSuccess()
        fun onFailed()
    }

    interface IPhoneCaptchaCallback {
        fun onSuccess()
        fun onFailed()
    }
}
