package com.landaRen.sdk.platform.module.login

import android.app.Activity
import com.landaRen.sdk.platform.callback.PhoneLoginEntityProgressSubscriber
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.bind.BindManager
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.support.http.APIException
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * @Desc  账号列表登录结果的处理类
 */
class AccountListLoginSubscriber(
    private val account: Account,
    private val presenter: AccountListLoginPresenter,
    activity: Activity
) : PhoneLoginEntityProgressSubscriber(activity) {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * Text shown for an API exception; it is always the token-invalid string unless redirected.
     */
    override fun getAPIExceptionShow(): String {
        m__m?.let {
            if (it.isRedirect(0)) {
                return it.invocationDispatch(0, this, *ArrayHelper.EMPTY) as String
            }
        }
        return MDKTools.getString("token_invalid")
    }

    override fun onLoggedIn(t: PhoneLoginEntity) {
        m__m?.let {
            if (it.isRedirect(1)) {
                it.invocationDispatch(1, this, t)
                return
            }
        }
        // Success is traced before any branch, so reactivation and device-grant outcomes also
        // count as list-login success.
        MDKInternalTracker.traceAccountListLogin(MDKInternalTracker.ACCOUNT_LIST_LOGIN_SUCCESS, account.uid)
        if (t.isReactiveRequired) {
            // The stored list account, not the server result, is handed to reactivation.
            MDKConfig.getInstance().loggingAccount = account
            ReactivateManager.navigate(presenter.currentInterfaceId)
            ReplaceableUIManager.closeUserInterface(presenter.currentInterfaceId)
        } else if (t.isDeviceGrantRequired) {
            // token 失效
            ReplaceableUIManager.showToast(MDKTools.getString("token_invalid"))
            // Device grant needed is treated as an invalid token: drop the login status and the
            // saved entry, then go back.
            MDKAccountManager.setLoginStatus(false)
            DBManager.getInstance().deleteById(account.id)
            presenter.backLoginView()
        } else {
            // 将返回的账号信息转成账号对象
            val account = t.account.toAccount().apply {
                type = this@AccountListLoginSubscriber.account.type
                loginAccount = this@AccountListLoginSubscriber.account.loginAccount
                nickName = this@AccountListLoginSubscriber.account.nickName
            }
            // Safe-phone binding must finish before login completes; the callback resumes it.
            if (t.isSafeMobileRequired) {
                BindManager.instance.bindSafePhone(
                    AccountListSubscriptionSafePhoneCallback(presenter, t, account),
                    account.uid, account.token, account.email
                )
                // 关闭弹出框
                ReplaceableUIManager.closeUserInterface(presenter.currentInterfaceId)
            } else {
                presenter.goRealNameOrSuccess(t, account)
            }
        }
    }

    override fun onError(e: Throwable) {
        m__m?.let {
            if (it.isRedirect(2)) {
                it.invocationDispatch(2, this, e)
                return
            }
        }
        // The base class handles the error display first; the tracking and cleanup below run after
        // it.
        super.onError(e)
        MDKInternalTracker.traceAccountListLogin(MDKInternalTracker.ACCOUNT_LIST_LOGIN_FAILED, account.uid)
        if (e is APIException) {
            // token失效的异常
            if (e.isTokenInvalid) {
                DBManager.getInstance().deleteById(account.id)
                MDKAccountManager.setLoginStatus(false)
                LoginManager.getInstance().showLoginHomePage(presenter.currentInterfaceId)
            }
        }
    }
}
