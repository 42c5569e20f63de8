package com.landaRen.sdk.platform.module.bind

import android.content.Intent
import android.text.TextUtils

import com.torvinor.module.platform.TokenInvalidAction
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.callback.BindCallback
import com.landaRen.sdk.platform.callback.BindSafePhoneCallback
import com.landaRen.sdk.platform.callback.VerifyEmailCallback
import com.landaRen.sdk.platform.callback.WebBindCallback
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.constants.MdkDomain
import com.landaRen.sdk.platform.module.init.InitManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.passport.PassportBridge
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.VerifyEvent
import com.landaRen.sdk.platform.module.web.WebManager
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.AbstractComboUIEvent
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.combo.plugin.ui.ComboElement
import com.landaren.combo.plugin.ui.ComboElementFactory
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.support.ToastUtils
import com.landaren.platform.account.sdk.callback.IBindCallback
import com.landaren.platform.account.sdk.callback.ICheckRealNameCallback
import com.landaren.platform.account.sdk.constant.ErrorCode

import org.json.JSONObject

class BindManager private constructor() {

    private var callback: BindCallback? = null

    var bindSafePhoneCallback: BindSafePhoneCallback? = null

    var webBindCallback: WebBindCallback? = null

    /**
     * 1 邮箱
     * 2 手机
     * 3 实名认证
     * 4 验证邮箱
     */
    var webBindType = 1

    var notice: String? = MDKTools.getString("guest_bind_phone_notice")

    var verifyEmailCallback: VerifyEmailCallback? = null


    companion object{
        /**
         * ==========
         * web bind type
         * ==========
         */
        const val TYPE_BIND_EMAIL_WEB = 1

        const val TYPE_BIND_MOBILE_WEB = 2

        const val TYPE_BIND_REALNAME_WEB = 3

        const val TYPE_VERIFY_EMAIL_WEB = 4

        /**
         * The holder object creates the single instance on first access to instance.
         */
        @get:JvmName("instance")
        var instance: BindManager = BindManagerHolder.holder

        /** The same instance, for callers that ask for it by getInstance(). */
        fun getInstance(): BindManager = instance
    }

    private object BindManagerHolder{
        val holder = BindManager()
    }

    /**
     * The inner call resets notice to the default string, so the caller's notice must be assigned
     * after it, or it would be lost.
     */
    fun guestBindPhone(callback: BindCallback?, notice: String?) {
        guestBindPhone(callback)
        this.notice = notice
    }

    fun guestBindPhone(callback: BindCallback?) {
        // Checked before the callback is stored. A missing activity is reported only through the
        // callback passed here, and any earlier stored callback is left in place.
        if (MDKTools.isActivityEmpty()) {
            callback?.onFailed("please init first")
            return
        }
        this.notice = MDKTools.getString("guest_bind_phone_notice")
        // Stored before the init and account checks. If either check fails, this callback stays
        // registered but is never invoked.
        this.callback = callback
        if (!InitManager.isInit()) {
            LogUtils.e("invoke guestBindPhone but is not init before!")
            return
        }
        // only guest accounts (type 3) can bind a phone here
        val currentAccount = MDKAccountManager.getCurrentAccount()
        // A null account and a non-guest account both get the same toast, and the stored callback
        // is not notified.
        if (currentAccount == null || currentAccount.type != 3) {
            ReplaceableUIManager.showToast(MDKTools.getString("guest_bind_failed"))
            return
        }
        registerGuestBindPhonePluginUI()
    }

    private fun registerGuestBindPhonePluginUI() {
        // The presenter and every element id share the "Login.PhoneBind" prefix. The close button,
        // the show call and resetCaptcha all look the page up by that id, so the ids must stay in
        // step.
        val event: BaseActivityComboUIEvent<NewGuestBindPhonePresenter> = guestBindPhoneUiEvent(NewGuestBindPhonePresenter("Login.PhoneBind"))
        event.registerDefaultUILifecycle(event.getLifecyclePresenter())
        val elementsManager: IElementsManager = ReplaceableUIManager.registerDefaultInterfaceImpl(event as AbstractComboUIEvent<*>)
        elementsManager.registerElement(
            ComboElementFactory.baseElement("Login.PhoneBind.CloseButton", { _, _ ->
                callbackFailed()
                ReplaceableUIManager.closeUserInterface("Login.PhoneBind")
            }, "", true, null))
        // This element's text is always the default guest notice string, not the notice field.
        elementsManager.registerElement(ComboElementFactory.baseElement("Login.PhoneBind.Notice", guestBindNoticeElement(), MDKTools.getString("guest_bind_phone_notice"), true, null))
        elementsManager.registerElement(ComboElementFactory.baseElement("Login.PhoneBind.ZoneTip", zoneTipElement(), "+86", true, null))
        elementsManager.registerElement(ComboElementFactory.baseElement("Login.PhoneBind.PhoneNumberInput", phoneInputElement(), "", true, MDKTools.getString("input_phone_number_bind")))
        elementsManager.registerElement(ComboElementFactory.baseElement("Login.PhoneBind.CaptchaInput", captchaInputElement(), "", true, MDKTools.getString("passport_input_code_number")))
        elementsManager.registerElement(ComboElementFactory.baseElement("Login.PhoneBind.GetCaptchaButton", getCaptchaButtonElement(event), MDKTools.getString("input_get_code"), true, null))
        elementsManager.registerElement(ComboElementFactory.baseElement("Login.PhoneBind.BindButton", bindButtonElement(event), MDKTools.getString("bind"), true, null))
        ReplaceableUIManager.showUserInterface("Login.PhoneBind")
    }

    /**
     * open email bind page
     */
    fun bindEmail() {
        val intent = Intent(MDKConfig.getInstance().activity, SdkActivity::class.java)
        // SdkActivity picks the page from the "model" extra, so this string must match the page
        // class name exactly.
        intent.putExtra("model", "com.landaRen.sdk.platform.module.bind.BindEmailActivity")
        // CLEAR_TOP brings an existing SdkActivity forward and drops activities above it instead
        // of stacking another copy.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        MDKConfig.getInstance().activity.startActivity(intent)
    }

    /**
     * open email SinglePassword bind  page
     * username :contact content
     * login : passed to the page as bind_single_type
     */
    fun bindEmailSinglePwd(username: String, login: Boolean) {
        val intent = Intent(MDKConfig.getInstance().activity, SdkActivity::class.java)
        intent.putExtra("model", "com.landaRen.sdk.platform.module.bind.BindEmailSinglePwdActivity")
        // The login flag is passed to the page under the key "bind_single_type".
        intent.putExtra("bind_single_type", login)
        intent.putExtra("username", username)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        MDKConfig.getInstance().activity.startActivity(intent)
    }

    /**
     * 账号安全手机绑定
     */
    fun bindSafePhone(bindSafePhoneCallback: BindSafePhoneCallback? = null, uid: String = "", token: String = "", email: String = "") {
        // The field is replaced on every call. The email-verify callbacks below read it through
        // instance when they fire, so a later bindSafePhone call redirects them too.
        this.bindSafePhoneCallback = bindSafePhoneCallback
        // An empty email skips email verification and opens the phone page straight away.
        // Otherwise the phone page opens only after verification succeeds, with the same uid and
        // token.
        if (TextUtils.isEmpty(email)) {
            bindMobile(uid, token)
        } else {
            verifyEmail(
                verifyEmailCallback = object : VerifyEmailCallback {
                    override fun onSuccess() {
                        bindMobile(uid, token)
                    }

                    override fun onBack() {
                        instance.bindSafePhoneCallback?.onBack()
                    }

                    override fun verifyEmailClose() {
                        instance.bindSafePhoneCallback?.onClose()
                    }
                },
                uid = uid,
                token = token,
                email = email
            )
        }
    }

    /**
     * 账号安全手机绑定页面（newElement）
     */
    private fun bindMobile(uid: String = "", token: String = "") {
        // The presenter and element ids share the "Login.SafePhone" prefix. The back, close and
        // show calls depend on that exact id.
        val event: BaseActivityComboUIEvent<NewBindSafePhonePresenter> = bindMobileUiEvent(NewBindSafePhonePresenter("Login.SafePhone"), uid, token)
        val elementsManager: IElementsManager = ReplaceableUIManager.registerDefaultInterfaceImpl(event as AbstractComboUIEvent<*>)
        elementsManager.registerElement(
            ComboElementFactory.baseElement("Login.SafePhone.BackButton", { _, _ ->
                bindSafePhoneCallback?.onBack()
                ReplaceableUIManager.closeUserInterface("Login.SafePhone")
            }, "", true, null))
        elementsManager.registerElement(
            ComboElementFactory.baseElement("Login.SafePhone.CloseButton", { _, _ ->
                bindSafePhoneCallback?.onClose()
                ReplaceableUIManager.closeUserInterface("Login.SafePhone")
            }, "", true, null))
        elementsManager.registerElement(ComboElementFactory.baseElement("Login.SafePhone.Notice", bindMobileNoticeElement(), MDKTools.getString("login_bind_mobile"), true, null))
        elementsManager.registerElement(ComboElementFactory.baseElement("Login.SafePhone.ZoneTip", bindMobileZoneTipElement(), "+86", true, null))
        elementsManager.registerElement(ComboElementFactory.baseElement("Login.SafePhone.PhoneNumberInput", bindMobilePhoneInputElement(), "", true, MDKTools.getString("input_phone_number_bind")))
        elementsManager.registerElement(ComboElementFactory.baseElement("Login.SafePhone.CaptchaInput", bindMobileCaptchaInputElement(), "", true, MDKTools.getString("passport_input_code_number")))
        elementsManager.registerElement(ComboElementFactory.baseElement("Login.SafePhone.GetCaptchaButton", bindMobileGetCaptchaButtonElement(event, uid, token), MDKTools.getString("input_get_code"), true, null))
        elementsManager.registerElement(ComboElementFactory.baseElement("Login.SafePhone.VerifyButton", bindMobileBindButtonElement(event, uid), MDKTools.getString("enter_game"), true, null))
        ReplaceableUIManager.showUserInterface("Login.SafePhone")
        // This page and the email-verify page each report traceVerify with a different second
        // argument (8 here, 1 there).
        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_PHONE_REVEAL)
    }

    /**
     * 账号安全 验证邮箱页面(newElement）
     */
    private fun verifyEmail(verifyEmailCallback: VerifyEmailCallback? = null, uid: String, token: String, email: String) {
        // Kept in a field so the back and close elements, which fire later, reach the caller's
        // callback.
        this.verifyEmailCallback = verifyEmailCallback
        val event: BaseActivityComboUIEvent<NewVerifyEmailPresenter> = verifyEmailUiEvent(NewVerifyEmailPresenter("Login.SafePhoneEmailVerify"), uid, token, email)
        val elementsManager: IElementsManager = ReplaceableUIManager.registerDefaultInterfaceImpl(event as AbstractComboUIEvent<*>)
        elementsManager.registerElement(
            ComboElementFactory.baseElement("Login.SafePhoneEmailVerify.BackButton", { _, _ ->
                this.verifyEmailCallback?.onBack()
                ReplaceableUIManager.closeUserInterface("Login.SafePhoneEmailVerify")
            }, "", true, null))
        elementsManager.registerElement(
            ComboElementFactory.baseElement("Login.SafePhoneEmailVerify.CloseButton", { _, _ ->
                this.verifyEmailCallback?.verifyEmailClose()
                ReplaceableUIManager.closeUserInterface("Login.SafePhoneEmailVerify")
            }, "", true, null))
        elementsManager.registerElement(ComboElementFactory.baseElement("Login.SafePhoneEmailVerify.Notice", verifyEmailNoticeElement(), MDKTools.getString("login_bind_mobile_verify_mail"), true, null))
        // The email is substituted into the tip text through safeFormat.
        elementsManager.registerElement(ComboElementFactory.baseElement("Login.SafePhoneEmailVerify.VerifyTip", verifyEmailTipElement(), StringUtils.safeFormat(MDKTools.getString("tips_mail_capture"), email), true, null))
        elementsManager.registerElement(ComboElementFactory.baseElement("Login.SafePhoneEmailVerify.CaptchaInput", verifyEmailCaptchaInputElement(), "", true, MDKTools.getString("captcha_mail_empty")))
        elementsManager.registerElement(ComboElementFactory.baseElement("Login.SafePhoneEmailVerify.GetCaptchaButton", verifyEmailGetCaptchaButtonElement(event, uid, token), MDKTools.getString("input_get_code"), true, null))
        elementsManager.registerElement(ComboElementFactory.baseElement("Login.SafePhoneEmailVerify.VerifyButton", verifyEmailBindButtonElement(event), MDKTools.getString("verify_finish"), true, null))
        ReplaceableUIManager.showUserInterface("Login.SafePhoneEmailVerify")
        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_SAFE_MOBILE, VerifyEvent.STAGE_EMAIL_REVEAL)
    }

    /**
     * open email DoublePassword bind  page
     * username :the email being bound
     */
    fun bindEmailDoublePwd(username: String) {
        val intent = Intent(MDKConfig.getInstance().activity, SdkActivity::class.java)
        intent.putExtra("model", "com.landaRen.sdk.platform.module.bind.BindEmailDoublePwdActivity")
        intent.putExtra("username", username)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        MDKConfig.getInstance().activity.startActivity(intent)
    }

    /**
     * show bind result
     */
    fun bindSuccessTips(phone: String, guestId: String?, aid: String?, token: String?) {
        val intent = Intent(MDKConfig.getInstance().activity, SdkActivity::class.java)
        intent.putExtra("model", "com.landaRen.sdk.platform.module.bind.BindSuccessTipsActivity")
        intent.putExtra("phone", phone)
        intent.putExtra("guest_id", guestId)
        intent.putExtra("aid", aid)
        intent.putExtra("token", token)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        MDKConfig.getInstance().activity.startActivity(intent)
    }

    fun openBindEmailWeb(callback: WebBindCallback) {
        // The callback and the type are stored before the account checks, so they persist even
        // when the method returns early.
        webBindCallback = callback
        webBindType = TYPE_BIND_EMAIL_WEB
        val account = MDKAccountManager.getCurrentAccount()
        if (account == null) {
            MDKTools.toastOrLog(MDKTools.getString("login_first"))
            return
        }
        // Type 3 accounts return here with no toast and no callback.
        if (account.type == 3) {
            return
        }
        // With passport on, binding goes through the passport platform and a success re-reads user
        // state. Otherwise the web page is loaded with uid and token filled into the URL template.
        if (MDKInternal.isOpenPassport()) {
            //passport 绑定邮箱
            val bindPassport = MDKInternal.passportPlatform()
            // If passportPlatform() returns null, nothing happens and no callback fires.
            bindPassport?.bindEmail(MDKConfig.getInstance().activity, object : IBindCallback {
                override fun onSuccess() {
                    refreshUserData(TYPE_BIND_EMAIL_WEB)
                }

                override fun onFailed(code: Int, msg: String) {
                    val toast = PassportBridge.toastMessage(code, msg)
                    // Token-invalid codes go to TokenInvalidAction with the toast text. Every
                    // other failure only shows a toast; webBindCallback is not called on failure.
                    if (ErrorCode.isTokenInvalid(code)) {
                        TokenInvalidAction.invoke(MDKConfig.getInstance().activity, toast, null)
                    } else {
                        ToastUtils.show(toast)
                    }
                }

                override fun onCancel(code: Int) {
                    //nothing to do
                }
            })
        } else {
            // The URL template takes uid first, then token.
            val webUrl = StringUtils.safeFormat(
                MdkDomain.webBindEmail,
                account.uid,
                account.token
            )
            WebManager.getInstance().load(webUrl, "", null, 6, "")
        }
    }

    fun openBindMobileWeb(callback: WebBindCallback) {
        webBindCallback = callback
        webBindType = TYPE_BIND_MOBILE_WEB
        val account = MDKAccountManager.getCurrentAccount()
        if (account == null) {
            MDKTools.toastOrLog(MDKTools.getString("login_first"))
            return
        }
        if (account.type == 3) {
            return
        }
        if (MDKInternal.isOpenPassport()) {
            //passport 绑定手机
            val bindPassport = MDKInternal.passportPlatform()
            bindPassport?.bindMobile(MDKConfig.getInstance().activity, object : IBindCallback {
                override fun onSuccess() {
                    refreshUserData(TYPE_BIND_MOBILE_WEB)
                }

                override fun onFailed(code: Int, msg: String) {
                    val toast = PassportBridge.toastMessage(code, msg)
                    if (ErrorCode.isTokenInvalid(code)) {
                        TokenInvalidAction.invoke(MDKConfig.getInstance().activity, toast, null)
                    } else {
                        ToastUtils.show(toast)
                    }
                }

                override fun onCancel(code: Int) {
                    //nothing to do
                }
            })
        } else {
            val webUrl = StringUtils.safeFormat(
                MdkDomain.webBindMobile,
                account.uid,
                account.token
            )
            WebManager.getInstance().load(webUrl, "", null, 6, "")
        }
    }

    fun openRealNameWeb(callback: WebBindCallback) {
        webBindCallback = callback
        webBindType = TYPE_BIND_REALNAME_WEB
        val account = MDKAccountManager.getCurrentAccount()
        if (account == null) {
            MDKTools.toastOrLog(MDKTools.getString("login_first"))
            return
        }
        if (account.type == 3) {
            return
        }
        if (MDKInternal.isOpenPassport()) {
            //passport 实名认证
            val bindPassport = MDKInternal.passportPlatform()
            bindPassport?.bindRealName(MDKConfig.getInstance().activity, object : ICheckRealNameCallback {
                override fun onStart() {
                }

                override fun onCancel() {

                }

                override fun onSuccess() {
                    refreshUserData(TYPE_BIND_REALNAME_WEB)
                }

                override fun onFailed(code: Int, msg: String) {
                    val toast = PassportBridge.toastMessage(code, msg)
                    if (ErrorCode.isTokenInvalid(code)) {
                        TokenInvalidAction.invoke(MDKConfig.getInstance().activity, toast, null)
                    } else {
                        ToastUtils.show(toast)
                    }
                }
            })
        } else {
            val webUrl = StringUtils.safeFormat(
                MdkDomain.webBindRealName,
                account.uid,
                account.token
            )
            WebManager.getInstance().load(webUrl, "", null, 6, "")
        }
    }

    /**
     * Unlike the other three web entries, this one has no passport branch and always loads the web
     * page.
     */
    fun openVerifyEmailWeb(callback: WebBindCallback) {
        webBindCallback = callback
        webBindType = TYPE_VERIFY_EMAIL_WEB
        val account = MDKAccountManager.getCurrentAccount()
        if (account == null) {
            MDKTools.toastOrLog(MDKTools.getString("login_first"))
            return
        }
        if (account.type == 3) {
            return
        }
        val webUrl = StringUtils.safeFormat(
            MdkDomain.webVerifyEmail,
            account.uid,
            account.token
        )
        WebManager.getInstance().load(webUrl, "", null, 6, "")
    }

    fun callback(guestId: String?, aid: String?, token: String?) {
        // If no BindCallback is stored, the result goes to InitManager.callUserCenterCallback
        // instead.
        callback?.onSuccess(guestId, aid, token) ?: InitManager.callUserCenterCallback(guestId, aid, token)
    }

    fun callbackFailed() {
        // Does nothing if no BindCallback is stored.
        callback?.onFailed("bind failed")
    }

    fun bindWebFailed() {
        // This reports the current account's stored value for the last requested web bind type,
        // not freshly fetched data.
        webBindCallback?.onResult(getBindWebData(webBindType))
    }

    /**
     * 绑定手机：根据验证手机是否绑定了邮箱
     * 邮箱相关：根据验证邮箱是否绑定了手机
     */
    fun refreshUserData(type: Int) {
        // The result is fetched again from checkUserState, so the callback sees the state after
        // the bind, not cached account fields.
        MDKAccountManager.checkUserState { email: String?, mobile: String?, id_card: String?, email_verify: String? ->
            webBindCallback?.onResult(getBindWebData(type, email, mobile, id_card, email_verify))
        }
    }

    /**
     * Each default reads the current account separately and gives null if no account exists. An
     * unknown type falls back to email. For example, type 2 returns mobile and type 4 returns
     * emailVerify.
     */
    private fun getBindWebData(type: Int, email: String? = MDKAccountManager.getCurrentAccount()?.email, mobile: String? = MDKAccountManager.getCurrentAccount()?.mobile, idcard: String? = MDKAccountManager.getCurrentAccount()?.identityCard, emailVerify: String? = MDKAccountManager.getCurrentAccount()?.emailVerify): String? {
        var data = email
        when (type) {
            TYPE_BIND_MOBILE_WEB -> {//手机
                data = mobile
            }
            TYPE_BIND_REALNAME_WEB -> {//实名
                data = idcard
            }
            TYPE_VERIFY_EMAIL_WEB -> {//验证邮箱
                data = emailVerify
            }
        }
        return data
    }

    // 适配TapTap游戏 绑定手机
    fun bindTaptapbyPhone(macKey: String?, kid: String?, backModel: String?, previousViewID: String? = null) {
        // The null default becomes "", so the page always gets a non-null previous_view_id extra.
        val previousViewID = previousViewID ?: ""
        val intent = Intent(MDKConfig.getInstance().activity, SdkActivity::class.java)
        intent.putExtra("model", "com.landaRen.sdk.platform.module.bind.TaptapBindPhoneActivity")
        intent.putExtra("back_model", backModel)
        intent.putExtra("mac_key", macKey)
        intent.putExtra("kid", kid)
        intent.putExtra("previous_view_id", previousViewID)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        MDKConfig.getInstance().activity.startActivity(intent)
    }

    /**
     * UI events and element handlers of the replaceable UI pages
     */
    private fun guestBindPhoneUiEvent(presenter: NewGuestBindPhonePresenter): BaseActivityComboUIEvent<NewGuestBindPhonePresenter> =
        RegisterGuestBindPhonePluginUiEvent(presenter)

    private fun bindMobileUiEvent(presenter: NewBindSafePhonePresenter, uid: String, token: String): BaseActivityComboUIEvent<NewBindSafePhonePresenter> =
        BindMobileUiEvent(presenter, uid, token)

    private fun verifyEmailUiEvent(presenter: NewVerifyEmailPresenter, uid: String, token: String, email: String): BaseActivityComboUIEvent<NewVerifyEmailPresenter> =
        VerifyEmailUiEvent(presenter, uid, token, email)

    private fun guestBindNoticeElement(): (JSONObject, INormalCallback?) -> Unit = GuestBindPhoneNoticeElement

    private fun zoneTipElement(): (JSONObject, INormalCallback?) -> Unit = RegisterGuestBindPhoneZoneTipElement

    private fun phoneInputElement(): (JSONObject, INormalCallback?) -> Unit = RegisterGuestBindPhonePhoneInputElement

    private fun captchaInputElement(): (JSONObject, INormalCallback?) -> Unit = GuestBindPhoneCaptchaInputElement

    private fun getCaptchaButtonElement(event: BaseActivityComboUIEvent<NewGuestBindPhonePresenter>): (JSONObject, INormalCallback?) -> Unit = GuestBindPhoneGetCaptchaButtonElement(event)

    private fun bindButtonElement(event: BaseActivityComboUIEvent<NewGuestBindPhonePresenter>): (JSONObject, INormalCallback?) -> Unit = GuestBindPhoneBindButtonElement(event)

    private fun bindMobileNoticeElement(): (JSONObject, INormalCallback?) -> Unit = BindMobileNoticeElement

    private fun bindMobileZoneTipElement(): (JSONObject, INormalCallback?) -> Unit = BindMobileZoneTipElement

    private fun bindMobilePhoneInputElement(): (JSONObject, INormalCallback?) -> Unit = BindMobilePhoneInputElement

    private fun bindMobileCaptchaInputElement(): (JSONObject, INormalCallback?) -> Unit = BindMobileCaptchaInputElement

    private fun bindMobileGetCaptchaButtonElement(event: BaseActivityComboUIEvent<NewBindSafePhonePresenter>, uid: String, token: String): (JSONObject, INormalCallback?) -> Unit = BindMobileGetCaptchaButtonElement(event, uid, token)

    private fun bindMobileBindButtonElement(event: BaseActivityComboUIEvent<NewBindSafePhonePresenter>, uid: String): (JSONObject, INormalCallback?) -> Unit = BindMobileBindButtonElement(event, uid)

    private fun verifyEmailNoticeElement(): (JSONObject, INormalCallback?) -> Unit = VerifyEmailNoticeElement

    private fun verifyEmailTipElement(): (JSONObject, INormalCallback?) -> Unit = VerifyEmailEmailTipElement

    private fun verifyEmailCaptchaInputElement(): (JSONObject, INormalCallback?) -> Unit = VerifyEmailCaptchaInputElement

    private fun verifyEmailGetCaptchaButtonElement(event: BaseActivityComboUIEvent<NewVerifyEmailPresenter>, uid: String, token: String): (JSONObject, INormalCallback?) -> Unit = VerifyEmailGetCaptchaButtonElement(event, uid, token)

    private fun verifyEmailBindButtonElement(event: BaseActivityComboUIEvent<NewVerifyEmailPresenter>): (JSONObject, INormalCallback?) -> Unit = VerifyEmailBindButtonElement(event)

    fun resetCaptcha(){
        // This only touches the guest phone-bind page's captcha input. It assumes that page has
        // been registered under "Login.PhoneBind".
        val event = ReplaceableUIManager.getInterfaceEvent("Login.PhoneBind")
        val element = event.elementsManager().getElement("Login.PhoneBind.CaptchaInput")
        element.text = ""
        val names = mutableListOf<ComboElement>().apply {
            add(element)
        }
        // updateUI takes a list, so only the cleared captcha element is refreshed.
        event.updateUI(names)
    }
}
