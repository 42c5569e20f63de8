package com.landaRen.sdk.platform.module.login.auth

import android.annotation.SuppressLint
import android.content.Intent
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.utils.AgreeAlertManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.constants.MdkDomain
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.BaseActivity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.LoginEvent
import com.landaRen.sdk.platform.module.web.WebManager
import com.torvinor.module.platform.http.SimpleSubscriber
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * 米游社授权界面
 */
@Deprecated("使用plugin ui重构")
class OldAuthLoginActivity(sdkActivity: SdkActivity, intent: Intent) :
    BaseActivity(sdkActivity, intent) {
    private val compositeSubscription: CompositeSubscription = CompositeSubscription()
    private var mLayout: AuthLoginLayout? = null

    init {
        mLayout = AuthLoginLayout(sdkActivity)
        sdkActivity.setContentView(mLayout)
        // 登录页面展示埋点
        MDKInternalTracker.traceLogin(LoginEvent.TYPE_MYS_AUTH, LoginEvent.STAGE_REVEAL)
        // set Layout related listener
        mLayout?.setActionListener(object : AuthLoginLayout.OnActionListener {
            override fun authLoginClick(isAgreeChecked: Boolean) {
                authLogin(isAgreeChecked)
            }

            override fun otherLoginClick() {
                otherLogin()
            }

            override fun onClose() {
                sdkActivity.finish()
                ReplaceableUIManager.closeUserInterface("Login.ProtocolReConfirm")
            }

            override fun onUserAgreementClick() {
                WebManager.getInstance().load(
                    MdkDomain.userAgreement,
                    "",
                    null,
                    2,
                    MDKTools.getString("user_agreement"),
                    false
                )
            }

            override fun onUserPrivacyClick() {
                WebManager.getInstance().load(
                    MdkDomain.privacyAgreement,
                    "",
                    null,
                    2,
                    MDKTools.getString("privacy"),
                    false
                )
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the subscriptions here drops any ticket login still in flight, so its
        // subscriber never touches the layout after the page is gone.
        compositeSubscription.unsubscribe()
        // The auth receiver is stopped on destroy, so an auth result that arrives after the page
        // closes does not reach authVerify.
        AuthLoginManager.stopMYSAuthReceiver()
    }

    private fun authLogin(isAgreeChecked: Boolean) {
        if (!isAgreeChecked) {
            val alertContent = MDKTools.getString("user_agreement_alert_content")
            // Continuing from the alert ticks the agreement box first, so the layout matches what
            // the user accepted, and then starts the auth.
            AgreeAlertManager.showDefaultAgreeAlert(alertContent) {
                mLayout?.setAgreementCheck(true)
                // go on login
                startMYSAuth()
            }
        } else {
            startMYSAuth()
        }
    }

    /**
     * 通过米游社授权登录
     */
    private fun startMYSAuth() {
        // The callback gives the ticket and user name, and these are exchanged for a login through
        // authVerify.
        AuthLoginManager.openMYSAuth(
            sdkActivity,
            "Login.MiYouSheLogin"
        ) { ticket, userName -> authVerify(ticket, userName) }
        AuthTracker.clickAuth(AuthTracker.SOURCE_VIEW_AUTH)
    }

    /**
     * 用米游社返回的Ticket登录
     *
     * @param ticket   ticket
     * @param userName 用户名
     */
    private fun authVerify(ticket: String, userName: String) {
        AuthTracker.tokenRequest(ticket, AuthTracker.SOURCE_VIEW_AUTH)
        val ac: Subscription = AuthLoginService.loginByAuthTicket(ticket)
            .subscribe(loginResultSubscriber(ticket, userName))
        // Kept in the composite so that onDestroy can cancel it.
        compositeSubscription.add(ac)
    }

    @SuppressLint("CheckResult")
    private fun loginResultSubscriber(
        ticket: String?,
        username: String?
    ): SimpleSubscriber<PhoneLoginEntity> {
        return object : SimpleSubscriber<PhoneLoginEntity>() {
            /**
             * All clicks stay disabled while the request runs, so a second tap cannot send a
             * duplicate ticket login.
             */
            override fun onStart() {
                super.onStart()
                mLayout?.showLoading(MDKTools.getString("login_request"))
                mLayout?.disableAllClicks()
            }

            override fun onCompleted() {
                super.onCompleted()
                // Clicks are enabled again here only, so after an error the layout stays disabled
                // and shows the auth message instead.
                mLayout?.stopLoading()
                mLayout?.enableAllClicks()
            }

            /**
             * Text shown when the API rejects the request; for this request that means the ticket
             * was not accepted.
             */
            override fun getAPIExceptionShow(): String {
                return MDKTools.getString("token_invalid")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mLayout?.stopLoading(MDKTools.getString("login_mys_auth"))
                AuthTracker.loginFailed(
                    ticket,
                    AuthTracker.SOURCE_VIEW_AUTH,
                    AuthTracker.FAIL_REASON_TOKEN_REQUEST
                )
            }

            override fun call(phoneInfo: PhoneLoginEntity?) {
                // The ticket and name are passed on together with the login result for the rest of
                // the login steps.
                AuthLoginService.afterLogin(phoneInfo, username, ticket, "Login.MiYouSheLogin")
            }
        }
    }

    private fun otherLogin() {
        // A normal init config leads to phone login, any other to account login; the auth page
        // closes in both cases.
        if (MDKConfig.getInstance().initConfig.isNormal) {
            LoginManager.getInstance().phoneLogin(null)
            mSdkActivity.finish()
        } else {
            LoginManager.getInstance().accountLogin(null)
            mSdkActivity.finish()
        }
    }
}
