package com.landaRen.sdk.platform.module.login

import android.os.Handler
import android.os.Looper
import com.torvinor.module.platform.http.ProgressSubscriber
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.callback.BindSafePhoneCallback
import com.landaRen.sdk.platform.callback.RealNameCallback
import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.AgreeAlertManager
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.config.ManMachineVerify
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
import com.landaRen.support.utils.RSAUtils
import com.landaren.combo.account.LoginFlowTracker
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ComboElement
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.plugin.ui.UIStack
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.account.sdk.bean.Account
import com.landaren.platform.account.sdk.callback.ILoginCallback
import org.json.JSONObject
import rx.Observable

/**
 *  @Description: 新的账号登录页面
 */
class NewAccountLoginPresenter(currentInterfaceId: String) :
    BaseInterfacePresenter(currentInterfaceId) {

    companion object {
        /**
         * 热修复运行时的方法重定向入口
         */
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * 更新用户协议勾选框状态
     */
    override fun onCreate() {
        // Every method first asks the hotfix director whether its index is redirected. If it is,
        // the patched code runs and the body below is skipped. Each method keeps a fixed index, so
        // indexes must not be reused or reordered.
        val m__m = NewAccountLoginPresenter.m__m
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }
        super.onCreate()
        updateCheck(false)
    }

    override fun onDestroy() {
        val m__m = NewAccountLoginPresenter.m__m
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, *ArrayHelper.EMPTY)
            return
        }
        super.onDestroy()
        // The auth receiver is stopped so that no ticket is delivered to this presenter after it
        // is destroyed.
        AuthLoginManager.stopMYSAuthReceiver()
    }

    /**
     * 执行登录
     *
     * [param] account, password
     * [param] isUserAgreementChecked 用户协议是否被勾选
     */
    fun login(param: JSONObject, isUserAgreementChecked: Boolean) {
        val m__m = NewAccountLoginPresenter.m__m
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, param, isUserAgreementChecked)
            return
        }
        var account = ""
        var password = ""
        // If either key is missing, getString throws and both values can stay empty. The empty
        // checks below then turn that into a toast instead of a crash.
        try {
            account = param.getString("account")
            password = param.getString("password")
        } catch (e: Exception) {
            // Do nothing
        }
        // The account is checked before the password, so when both are empty only the account
        // toast shows.
        if (account.isEmpty()) {
            ReplaceableUIManager.showToast(MDKTools.getString("account_empty"))
            return
        }
        if (password.isEmpty()) {
            ReplaceableUIManager.showToast(MDKTools.getString("password_empty"))
            return
        }

        // When the agreement is unchecked, login waits for the alert's confirm action. That action
        // ticks the box first, so a retry skips the alert.
        if (!isUserAgreementChecked) {
            AgreeAlertManager.showDefaultAgreeAlert(MDKTools.getString("user_agreement_alert_content")) {
                updateCheck(true)
                startLogin(account, password)
            }
        } else {
            startLogin(account, password)
        }
    }

    private fun startLogin(account: String, password: String) {
        val m__m = NewAccountLoginPresenter.m__m
        if (m__m != null && m__m.isRedirect(3)) {
            m__m.invocationDispatch(3, this, account, password)
            return
        }
        MDKInternalTracker.traceLogin(LoginEvent.TYPE_ACCOUNT, LoginEvent.STAGE_LOGIN)
        // With passport on, login goes straight to the passport platform. Otherwise a man-machine
        // check runs first, and its header is needed for the login request.
        if (MDKInternal.isOpenPassport()) {
            passportLogin(account, password)
        } else {
            ManMachineVerify.verify(
                "/shield/api/login",
                "login",
                null,
                null,
                account,
                object : ManMachineVerify.MMVerifyCallback {
                    override fun passed(header: String) {
                        // realLogin runs only from passed(). If the check never passes, no login
                        // request is sent.
                        realLogin(account, password, header)
                    }
                })
        }
    }

    private fun passportLogin(account: String, password: String) {
        val m__m = NewAccountLoginPresenter.m__m
        if (m__m != null && m__m.isRedirect(4)) {
            m__m.invocationDispatch(4, this, account, password)
            return
        }
        // If passportPlatform() returns null, the safe call skips login entirely and no callback
        // runs, so the page gets no feedback.
        MDKInternal.passportPlatform()?.login(
            ComboApplication.getCurrentActivity(),
            account,
            password,
            object : ILoginCallback {
                override fun onSuccess(account: Account?) {
                    MDKInternalTracker.traceLogin(LoginEvent.TYPE_ACCOUNT, LoginEvent.STAGE_LOGIN_SUCCESS)
                    // Accounts that need real-person verification stop here and skip loginResult.
                    // The first lambda closes this page, the second brings it back if it is gone.
                    if (account?.needRealPerson == true) {
                        RealPersonManager.passportRealPeron({
                            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                        }, {
                            // The UIStack check keeps the page from being pushed twice when it is
                            // still showing.
                            if (!UIStack.contains(currentInterfaceId)) {
                                ReplaceableUIManager.showUserInterface(currentInterfaceId)
                            }
                        })
                        return
                    }
                    LoginManager.getInstance()
                        .loginResult(account?.aid, account?.tokenStr, false)
                    ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                }

                override fun onAuthLoginEnd(account: Account?) {
                    super.onAuthLoginEnd(account)
                }

                override fun onCancel(code: Int) {
                    if (!UIStack.contains(currentInterfaceId)) {
                        ReplaceableUIManager.showUserInterface(currentInterfaceId)
                    }
                }

                override fun onFailed(code: Int, msg: String) {
                    if (PassportBridge.isResetPassword(code, msg)) {
                        ReplaceableUIManager.showToast(MDKTools.getString("change_password_success"), "positive")
                        if (!UIStack.contains(currentInterfaceId)) {
                            ReplaceableUIManager.showUserInterface(currentInterfaceId)
                        }
                        // The username login is posted 100 ms later on the main looper, after the
                        // toast and the re-shown page. msg is passed as the username here.
                        Handler(Looper.getMainLooper()).postDelayed({
                            LoginManager.getInstance().accountLoginWithUsername(msg)
                        }, 100)
                    } else {
                        ReplaceableUIManager.showToast(PassportBridge.toastMessage(code, msg))
                    }
                    // Tracking runs after either branch, so every passport failure is reported
                    // once.
                    MDKInternalTracker.traceLogin(LoginEvent.TYPE_ACCOUNT, LoginEvent.STAGE_LOGIN_FAILED)
                    LoginFlowTracker.passportResponseErrorReport(code, msg)
                }

                override fun onClose(i: Int) {
                    super.onClose(i)
                }
            }
        )
    }

    /**
     * 真正的登录
     */
    private fun realLogin(account: String, password: String, header: String) {
        val m__m = NewAccountLoginPresenter.m__m
        if (m__m != null && m__m.isRedirect(5)) {
            m__m.invocationDispatch(5, this, account, password, header)
            return
        }
        // The subscription is added to compositeSubscription so it is released with the presenter
        // instead of calling back into a closed page.
        val subscription = login(account, password, header)
            .subscribe(loginResultSubscriber(account))
        compositeSubscription.add(subscription)
    }

    /**
     * 登录结果订阅
     */
    internal fun loginResultSubscriber(account: String): ProgressSubscriber<PhoneLoginEntity> {
        val m__m = NewAccountLoginPresenter.m__m
        if (m__m != null && m__m.isRedirect(6)) {
            return m__m.invocationDispatch(
                6,
                this,
                account
            ) as ProgressSubscriber<PhoneLoginEntity>
        }
        return object : ProgressSubscriber<PhoneLoginEntity>() {
            /**
             * Returning false stops the base subscriber from showing API errors itself. onError
             * below shows the describe text once instead.
             */
            override fun isApiExceptionShow(): Boolean {
                return false
            }

            override fun call(parentEntity: PhoneLoginEntity?) {
                // A null response is dropped with no toast and no page change, so the page stays
                // as it was.
                parentEntity ?: return
                // The account is force-unwrapped, so a non-null response without an account throws
                // here instead of continuing with an empty account.
                val accountObject = parentEntity.account!!.toAccount()
                accountObject.loginAccount = account
                // Reactivation is checked before the safe-phone bind and before real-name
                // handling, so an account needing both is sent to reactivation first.
                if (parentEntity.isReactiveRequired) {
                    // The account is parked in the config before navigating, since the
                    // reactivation flow reads it from there instead of taking it as an argument.
                    MDKConfig.getInstance().loggingAccount = accountObject
                    ReactivateManager.navigate(currentInterfaceId)
                    ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                } else if (parentEntity.isSafeMobileRequired) {
                    BindManager.getInstance().bindSafePhone(object : BindSafePhoneCallback {
                        override fun onSuccess() {
                            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                        }

                        override fun onClose() {
                            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                        }
                    },
                        accountObject.uid,
                        accountObject.token,
                        accountObject.email)
                    // This close runs as soon as the bind flow is started, before either bind
                    // callback fires. The callbacks' own close calls come later, after the page is
                    // already gone.
                    ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                } else {
                    goRealNameOrBack(parentEntity, accountObject, false)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Only an APIException with a non-null describe produces a toast. Other errors get
                // only the base subscriber's handling.
                if (e is APIException) {
                    e.describe?.run {
                        ReplaceableUIManager.showToast(this)
                    }
                }
            }
        }
    }

    /**
     * TapTap登录
     */
    fun tapTapLogin() {
        val m__m = NewAccountLoginPresenter.m__m
        if (m__m != null && m__m.isRedirect(7)) {
            m__m.invocationDispatch(7, this, *ArrayHelper.EMPTY)
            return
        }
        if (MDKInternal.isOpenPassport()) {
            MDKInternal.passportPlatform()
                ?.taptapVerify(
                    ComboApplication.getCurrentActivity(),
                    object : ILoginCallback {
                        override fun onSuccess(account: Account?) {
                            if (account != null && account.needRealPerson) {
                                RealPersonManager.passportRealPeron({
                                    ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                                }, {
                                    if (!UIStack.contains(currentInterfaceId)) {
                                        ReplaceableUIManager.showUserInterface(currentInterfaceId)
                                    }
                                })
                                return
                            }
                            LoginManager.getInstance()
                                .loginResult(account?.aid, account?.tokenStr, false)
                            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                        }

                        override fun onAuthLoginEnd(account: Account?) {
                            super.onAuthLoginEnd(account)
                        }

                        override fun onClose(i: Int) {
                            super.onClose(i)
                        }

                        override fun onCancel(code: Int) {
                            if (!UIStack.contains(currentInterfaceId)) {
                                ReplaceableUIManager.showUserInterface(currentInterfaceId)
                            }
                            // Only this cancel code shows the cancel toast. Any other cancel just
                            // restores the page.
                            if (code == -22001) {
                                ReplaceableUIManager.showToast(MDKTools.getString("login_cancel"))
                            }
                        }

                        override fun onFailed(code: Int, msg: String) {
                            if (PassportBridge.isResetPassword(code, msg)) {
                                ReplaceableUIManager.showToast(MDKTools.getString("change_password_success"),
                                    "positive")
                                if (!UIStack.contains(currentInterfaceId)) {
                                    ReplaceableUIManager.showUserInterface(currentInterfaceId)
                                }
                            } else {
                                ReplaceableUIManager.showToast(PassportBridge.toastMessage(code, msg))
                            }
                            // These two codes are reported as TapTap SDK errors. Every other
                            // failure goes to the passport error report.
                            if (code == -22002
                                || code == -22000
                            ) {
                                LoginFlowTracker.openTapError(code, "taptap sdk login failed")
                            } else {
                                LoginFlowTracker.passportResponseErrorReport(code, msg)
                            }
                        }
                    }
                )
        } else {
            TapTapManager.getInstance()
                .login(ComboApplication.getCurrentActivity()) { i, tapTapAccount ->
                    if (i == 0) {
                        tapTapVerify(
                            tapTapAccount?.accessToken?.macKey,
                            tapTapAccount?.accessToken?.kid
                        )
                    }
                }
        }
    }

    private fun tapTapVerify(macKey: String?, kid: String?) {
        val m__m = NewAccountLoginPresenter.m__m
        if (m__m != null && m__m.isRedirect(8)) {
            m__m.invocationDispatch(8, this, macKey, kid)
            return
        }
        val subscription = TapTapManager.getInstance().compileTaptapModel(macKey, kid, true)
            .subscribe(object : ProgressSubscriber<PhoneLoginEntity>() {
                override fun isApiExceptionShow(): Boolean {
                    return false
                }

                override fun call(parentEntity: PhoneLoginEntity?) {
                    parentEntity ?: return
                    // The account info is stored with type 4 before the success trace and routing,
                    // so it is set even when later steps branch off.
                    MDKConfig.getInstance()
                        .setAccountInfo(parentEntity.account?.uid, 4)
                    TapTapTracker.traceLoginSucceed()
                    val tapTapAccount = parentEntity.account!!.toTapTapAccount()
                    // TapTap accounts have no typed login name, so the nickname is used as the
                    // display login account.
                    tapTapAccount.loginAccount = tapTapAccount.nickName
                    tapTapAccount.type = 4
                    if (parentEntity.isReactiveRequired) {
                        MDKConfig.getInstance().loggingAccount = tapTapAccount
                        ReactivateManager.navigate(currentInterfaceId)
                        ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                    } else if (parentEntity.isSafeMobileRequired) {
                        BindManager.getInstance().bindSafePhone(object : BindSafePhoneCallback {
                            override fun onSuccess() {
                                ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                            }

                            override fun onClose() {
                                ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                            }
                        },
                            tapTapAccount.uid,
                            tapTapAccount.token,
                            tapTapAccount.email)
                        ReplaceableUIManager.closeUserInterface(currentInterfaceId)
                    } else {
                        goRealNameOrBack(parentEntity, tapTapAccount, true)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (e is APIException) {
                        // An unregistered TapTap user is sent to phone binding with the same
                        // macKey and kid, so binding can finish the same login.
                        if (e.isTaptapNoReg()) {
                            BindManager.getInstance()
                                .bindTaptapbyPhone(macKey,
                                    kid,
                                    "com.landaRen.sdk.platform.module.login.NewAccountLoginActivity",
                                    currentInterfaceId)
                            TapTapTracker.traceLoginFailed(TapTapTracker.FailReason.REASON_SKIP_BIND)
                        } else {
                            e.describe?.run {
                                ReplaceableUIManager.showToast(this)
                            }
                            TapTapTracker.traceLoginFailed(TapTapTracker.FailReason.REASON_SDK_FAIL)
                        }
                    }
                }
            })
        compositeSubscription.add(subscription)
    }

    /**
     * 执行授权登录
     */
    fun authLogin(isCheck: Boolean) {
        val m__m = NewAccountLoginPresenter.m__m
        if (m__m != null && m__m.isRedirect(9)) {
            m__m.invocationDispatch(9, this, isCheck)
            return
        }
        if (!isCheck) {
            AgreeAlertManager.showDefaultAgreeAlert(MDKTools.getString("user_agreement_alert_content")) {
                updateCheck(true)
                startMYSAuth()
            }
        } else {
            startMYSAuth()
        }
    }

    /**
     * 更新用户协议勾选框状态
     */
    fun updateCheck(isCheck: Boolean) {
        val m__m = NewAccountLoginPresenter.m__m
        if (m__m != null && m__m.isRedirect(10)) {
            m__m.invocationDispatch(10, this, isCheck)
            return
        }
        // This looks up the AccountLogin interface by name, not by currentInterfaceId, so it
        // always updates that page's checkbox.
        val interfaceEvent = ReplaceableUIManager.getInterfaceEvent("Login.AccountLogin")
        val layoutManager = interfaceEvent.elementsManager()
        val element = layoutManager.getElement("Login.AccountLogin.UserAgreementCheckBox")
        element.isChecked = isCheck
        val arrayList = ArrayList<ComboElement>()
        arrayList.add(element)
        // The element is changed and pushed through updateUI first. notifyMessage type 3 then
        // reports the new state as JSON, e.g. status_value "true".
        interfaceEvent.updateUI(arrayList)
        val map = mapOf(
            Pair("id", element.id),
            Pair("status_name", "is_checked"),
            Pair("status_value", isCheck.toString())
        )
        interfaceEvent.notifyMessage(
            3, GsonUtils.toString(map)
        )
    }

    private fun startMYSAuth() {
        val m__m = NewAccountLoginPresenter.m__m
        if (m__m != null && m__m.isRedirect(11)) {
            m__m.invocationDispatch(11, this, *ArrayHelper.EMPTY)
            return
        }
        // The ticket and userName from the auth page go to authVerify. The receiver this starts is
        // stopped in onDestroy.
        AuthLoginManager.openMYSAuth(
            ComboApplication.getCurrentActivity(),
            "Login.AccountLogin"
        ) { ticket, userName ->
            authVerify(ticket, userName)
        }
        AuthTracker.clickAuth(AuthTracker.SOURCE_VIEW_ACCOUNT)
    }

    private fun authVerify(ticket: String, userName: String) {
        val m__m = NewAccountLoginPresenter.m__m
        if (m__m != null && m__m.isRedirect(12)) {
            m__m.invocationDispatch(12, this, ticket, userName)
            return
        }
        AuthTracker.tokenRequest(ticket, AuthTracker.SOURCE_VIEW_ACCOUNT)
        val subscription = AuthLoginService.loginByAuthTicket(ticket)
            .subscribe(object : ProgressSubscriber<PhoneLoginEntity>() {
                override fun call(parentEntity: PhoneLoginEntity?) {
                    parentEntity ?: return
                    val accountObject = parentEntity.account!!.toAccount()
                    // The auth username is stored as the login account, because no typed account
                    // exists on this path.
                    accountObject.loginAccount = userName
                    goRealNameOrBack(parentEntity, accountObject, false)
                }
            })
        compositeSubscription.add(subscription)
    }

    /**
     * 处理登录结果
     */
    fun goRealNameOrBack(
        entity: PhoneLoginEntity,
        currentAccount: com.landaRen.sdk.platform.entity.Account,
        isTapTap: Boolean,
    ) {
        val m__m = NewAccountLoginPresenter.m__m
        if (m__m != null && m__m.isRedirect(13)) {
            m__m.invocationDispatch(13, this, entity, currentAccount, isTapTap)
            return
        }
        // TapTap accounts and normal accounts are saved through different DB calls. The saved
        // result becomes currentAccount before any real-name routing reads it.
        if (isTapTap) {
            MDKConfig.getInstance().currentAccount =
                DBManager.getInstance().saveTapTapAccount(currentAccount)
        } else {
            MDKConfig.getInstance().currentAccount =
                DBManager.getInstance().saveOrUpdate(currentAccount)
        }
        // Checks run in order: bind real name, modify real name, real person. Only an account
        // needing none of them reaches loginResult and the success tips.
        if (entity.needBindRealName()) {
            RealNameManager.getInstance()
                .open(object : RealNameCallback {
                    override fun onSuccess() {
                    }

                    override fun onFailed() {
                    }
                }, if (isTapTap) 5 else 1)
            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
        } else if (entity.needModifyRealName()) {
            ModifyRealNameManager.open(entity)
            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
        } else if (entity.needRealPerson()) {
            // This branch leaves the page open, because RealPersonManager gets the interface id to
            // manage it.
            RealPersonManager.open(entity, currentInterfaceId)
        } else {
            LoginManager.getInstance()
                .loginResult(currentAccount.uid, currentAccount.token, false)
            LoginSuccessTipsManager.getInstance().showOld()
            ReplaceableUIManager.closeUserInterface(currentInterfaceId)
        }
    }

    /**
     * 登录请求
     *
     * [verifyHeader] 机器验证的请求头
     */
    private fun login(
        account: String,
        password: String,
        verifyHeader: String,
    ): Observable<PhoneLoginEntity> {
        val m__m = NewAccountLoginPresenter.m__m
        if (m__m != null && m__m.isRedirect(14)) {
            return m__m.invocationDispatch(14,
                this,
                account,
                password,
                verifyHeader) as Observable<PhoneLoginEntity>
        }
        // The password is RSA-encrypted with the embedded public key, so only ciphertext goes into
        // the request.
        val encryptedPassword = RSAUtils.encryptByPublicKey(
            password,
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDvekdPMHN3AYhm/vktJT+YJr7cI5DcsNKqdsx5DZX0gDuWFuIjzdwButrIYPNmRJ1G8ybDIF7oDW2eEpm5sMbL9zs\n9ExXCdvqrn51qELbqj0XxtMTIpaCHFSI50PfPpTFV9Xt/hmyVwokoOXFlAEgCn+Q\nCgGs52bFoYMtyi+xEQIDAQAB\n"
        )
        val hashMap = HashMap<String, Any>()
        hashMap["account"] = account
        hashMap["password"] = encryptedPassword
        // is_crypto true tells the server the password field is encrypted. It must stay in step
        // with the encryption above.
        hashMap["is_crypto"] = true
        // The parameters are completed without a signature. The verify header from the man-machine
        // check goes alongside them.
        return AccountService.login(
            verifyHeader, HttpCompleteUtils.completeNotSign(hashMap)
        )
    }

}
