package com.landaRen.sdk.platform.module.login

import com.torvinor.module.platform.http.SimpleSubscriber
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.bind.BindManager
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.LoginEvent
import com.landaRen.support.http.APIException
import com.landaRen.support.utils.PreferenceTools
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class StartVerifySubscriber(
    private var account: Account,
    private val isTemp: Boolean,
    private val presenter: NewAutoLoginPresenter
) : SimpleSubscriber<PhoneLoginEntity>() {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun call(entity: PhoneLoginEntity) {

        if (m__m?.isRedirect(0x0) == true) {
            m__m?.invocationDispatch(0x0, this, entity)
            return
        }

        // Account info is recorded before any branch, so even a reactivation or device-grant
        // outcome leaves this uid set.
        MDKConfig.getInstance().setAccountInfo(
            entity.account?.uid,
            account.getType(isTemp)
        )
        MDKInternalTracker.traceLogin(LoginEvent.TYPE_AUTO, LoginEvent.STAGE_LOGIN_SUCCESS)
        // A temporary login consumes the stored old auto-login entry on success as well as on
        // failure.
        if (isTemp) {
            PreferenceTools.removeString(
                ComboApplication.getContext(),
                "mdk_old_auto_login"
            )
            LoginManager.getInstance().clearOldAutoLogin()
        }
        // Reactivation is checked before device grant, and both before the normal path; only one
        // branch runs.
        if (entity.isReactiveRequired) {
            MDKConfig.getInstance().loggingAccount = account
            ReactivateManager.navigate()
            presenter.closeLoading(false)
        } else if (entity.isDeviceGrantRequired) {
            MDKAccountManager.setLoginStatus(false)
            ReplaceableUIManager.showToast(MDKTools.getString("re_login"))
            // The saved record is deleted so the rejected credentials are not offered again; the
            // re-login screen follows the account type, 1 going to phone login.
            DBManager.getInstance().deleteById(account.id)
            if (account.type == 1) {
                LoginManager.getInstance().phoneLogin(null)
            } else {
                LoginManager.getInstance().accountLogin(null)
            }
            presenter.closeLoading(false)
        } else {
            //创建新对象传递登陆数据，并且将有用数据绑定
            var backAccount: Account = entity.account.toAccount()
            backAccount.type = account.getType(isTemp)
            backAccount.loginAccount = account.loginAccount
            backAccount.nickName = account.nickName

            // Login completion waits for the bind callback, so the loading view is closed here and
            // the method returns early.
            if (entity.isSafeMobileRequired) {
                val callback = StartVerifyBindCallback(presenter,entity,backAccount)
                BindManager.getInstance().bindSafePhone(
                    callback,backAccount.uid,backAccount.token,backAccount.email)
                presenter.closeLoading(false)
                return
            }

            presenter.goRealNameOrSuccess(entity, backAccount)
        }
    }

    /**
     * Fallback message shown for an API error.
     */
    override fun getAPIExceptionShow(): String {
        if (m__m?.isRedirect(0x1) == true) {
            return m__m?.invocationDispatch(0x1, this, *ArrayHelper.EMPTY) as String
        }
        return MDKTools.getString("token_invalid")
    }

    override fun onError(e: Throwable) {
        if (m__m?.isRedirect(0x2) == true) {
            m__m?.invocationDispatch(0x2, this, e)
            return
        }
        // The base handler runs first, then temporary auto-login state is cleared regardless of
        // the error kind.
        super.onError(e)
        MDKInternalTracker.traceLogin(LoginEvent.TYPE_AUTO, LoginEvent.STAGE_LOGIN_FAILED)
        if (isTemp) {
            PreferenceTools.removeString(
                ComboApplication.getContext(),
                "mdk_old_auto_login"
            )
            LoginManager.getInstance().clearOldAutoLogin()
        }
        if (e is APIException && e.isTokenInvalid) {
            // A temporary account has no saved record of its own, so only a non-temporary one is
            // deleted on an invalid token.
            if (!isTemp) {
                DBManager.getInstance().deleteById(account.id)
            }
            LoginManager.getInstance().showLoginHomePage(null)
            //登陆时接口报错隐藏进度条
            presenter.closeLoading(false)
        } else {
            MDKAccountManager.setLoginStatus(false)
            LoginManager.getInstance().reShowLoginUI(null)
            //登陆时接口报错隐藏进度条
            presenter.closeLoading(false)
        }
    }
}
