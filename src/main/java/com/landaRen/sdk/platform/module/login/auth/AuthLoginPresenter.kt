package com.landaRen.sdk.platform.module.login.auth

import android.app.Activity
import com.torvinor.module.platform.http.SimpleSubscriber
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.common.utils.AgreeAlertManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.constants.MdkDomain
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.login.view.BackViewStack
import com.landaRen.sdk.platform.module.web.WebManager
import com.landaRen.support.utils.GsonUtils
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ReplaceableUIManager

class AuthLoginPresenter(currentInterfaceId: String) :
    BaseInterfacePresenter(currentInterfaceId) {

    private var authLoginLoadingCallback: IAuthLoginLoadingCallback? = null

    override fun onCreate() {
        super.onCreate()
        updateCheck(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        authLoginLoadingCallback = null
        // Stops the auth receiver with the view, so a late auth result does not reach a destroyed
        // presenter.
        AuthLoginManager.stopMYSAuthReceiver()
    }

    fun registerAuthLoginLoadingCallback(authLoginLoadingCallback: IAuthLoginLoadingCallback?) {
        this.authLoginLoadingCallback = authLoginLoadingCallback
    }

    /**
     * 用户关闭登录浮层
     */
    fun onClose() {
        ReplaceableUIManager.closeUserInterface(currentInterfaceId)
        // Also closes the protocol re-confirm view in case it was left open above this one.
        ReplaceableUIManager.closeUserInterface("Login.ProtocolReConfirm")
    }

    /**
     * 查看用户协议
     */
    fun onUserAgreementClick() {
        WebManager.getInstance().load(
            MdkDomain.userAgreement,
            "",
            null,
            2,
            MDKTools.getString("user_agreement"),
            false
        )
    }

    /**
     * 查看隐私声明
     */
    fun onUserPrivacyClick() {
        WebManager.getInstance().load(
            MdkDomain.privacyAgreement,
            "",
            null,
            2,
            MDKTools.getString("privacy"),
            false
        )
    }

    /**
     * 点击其他登录方式，显示登录首页
     */
    fun otherLoginClick() {
        // Records this view as the back target before the home page replaces it.
        BackViewStack.backStackView = currentInterfaceId
        LoginManager.getInstance().showLoginHomePage(currentInterfaceId)
    }

    /**
     * 调起授权登录逻辑
     */
    fun authLogin() {
        val element =
            ReplaceableUIManager.getInterfaceEvent(currentInterfaceId).elementsManager()
                .getElement("Login.MiYouSheLogin.UserAgreementCheckBox")
        // Auth starts only with the agreement box checked; otherwise the user must accept the
        // alert, which checks the box and then starts auth.
        if (!element.isChecked) {
            //未勾选同意协议 弹出提示
            val msg = MDKTools.getString("user_agreement_alert_content")
            AgreeAlertManager.showDefaultAgreeAlert(msg) {
                updateCheck(true)
                startMYSAuth()
            }
        } else {
            startMYSAuth()
        }
    }

    private fun startMYSAuth() {
        // This cast fails if there is no current activity.
        AuthLoginManager.openMYSAuth(
            ComboApplication.getCurrentActivity() as Activity,
            "Login.MiYouSheLogin"
        ) { ticket, userName ->
            authVerify(ticket, userName)
        }
        AuthTracker.clickAuth(AuthTracker.SOURCE_VIEW_AUTH)
    }

    /**
     * 授权码换取token逻辑
     */
    private fun authVerify(ticket: String, userName: String) {
        AuthTracker.tokenRequest(ticket, AuthTracker.SOURCE_VIEW_AUTH)
        val subscription = AuthLoginService.loginByAuthTicket(ticket)
            .subscribe(loginResultSubscriber(ticket, userName))
        // Added to compositeSubscription so the request is tied to the presenter's lifecycle.
        compositeSubscription.add(subscription)
    }

    private fun loginResultSubscriber(ticket: String, username: String): SimpleSubscriber<PhoneLoginEntity> =
        object : SimpleSubscriber<PhoneLoginEntity>() {
            override fun onStart() {
                super.onStart()
                authLoginLoadingCallback?.onStart()
            }

            override fun onCompleted() {
                super.onCompleted()
                authLoginLoadingCallback?.onCompleted()
            }

            override fun call(parentEntity: PhoneLoginEntity) {
                AuthLoginService.afterLogin(
                    parentEntity,
                    username,
                    ticket,
                    currentInterfaceId
                )
            }

            // Message shown for API errors on this request.
            override fun getAPIExceptionShow(): String {
                return MDKTools.getString("token_invalid")
            }

            override fun onError(e: Throwable) {
                // The failure is tracked with the fixed auth source view, whatever the cause of
                // the error.
                super.onError(e)
                //登录失败
                authLoginLoadingCallback?.onError()
                AuthTracker.loginFailed(
                    ticket,
                    AuthTracker.SOURCE_VIEW_AUTH,
                    AuthTracker.FAIL_REASON_TOKEN_REQUEST
                )
            }

        }

    private fun updateCheck(isCheck: Boolean) {
        val interfaceEvent =
            ReplaceableUIManager.getInterfaceEvent(currentInterfaceId)

        val element =
            interfaceEvent.elementsManager().getElement("Login.MiYouSheLogin.UserAgreementCheckBox")
                .apply {
                    this.isChecked = isCheck
                }
        interfaceEvent.updateUI(arrayListOf(element))
        val paramMap =
            mapOf(
                "id" to element.id,
                "status_name" to "is_checked",
                "status_value" to isCheck.toString()
            )
        // Message type 3 carries the element id and its is_checked value as JSON.
        interfaceEvent.notifyMessage(3, GsonUtils.toString(paramMap))
    }
}
