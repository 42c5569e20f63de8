package com.landaRen.sdk.platform.module.login.reactive

import android.app.Activity
import com.landaRen.sdk.platform.callback.PhoneLoginEntityProgressSubscriber
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Progress subscriber for the reactivation request started by NewReactivatePresenter; it carries
 * the original account and the key pair handed on to afterLogin.
 */
class `NewReactivatePresenter$reactivate$sub$1`(
    private val account: Account,
    private val presenter: NewReactivatePresenter,
    private val macKey: String,
    private val kid: String,
    activity: Activity
) : PhoneLoginEntityProgressSubscriber(activity) {

    companion object {
        // Hotfix redirect hook, assigned by the patch runtime
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun onLoggedIn(entity: PhoneLoginEntity) {
        val runtimeDirector: RuntimeDirector? = m__m
        // When the patch runtime redirects slot 0, the whole success path below is skipped,
        // including tracking and closing the login UI.
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, entity)
        } else {
            MDKInternalTracker.trace(MDKInternalTracker.ACTIVE_REQUEST_SUCCESS)
            // The returned Observable is not subscribed here, so this call only builds the
            // request; whether it runs depends on the service's implementation.
            ReactivateAccountService.reactivateAccount(this.account.reactivateTicket)
            val sdkAccount: Account =
                if (this.account.type == 4) {
                    entity.account.toTapTapAccount()
                } else {
                    entity.account.toAccount()
                }
            // The response account does not carry these fields, so type, login name and nickname
            // are copied from the account that started reactivation.
            sdkAccount.type = this.account.type
            sdkAccount.loginAccount = this.account.loginAccount
            sdkAccount.nickName = this.account.nickName
            // The login UI is closed before afterLogin, so whatever afterLogin shows is not
            // covered by it.
            LoginManager.getInstance().closeLoginUI()
            this.presenter.afterLogin(sdkAccount, entity, this.macKey, this.kid)
        }
    }

    override fun getNoticeText(): String {
        val runtimeDirector: RuntimeDirector? = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String
        } else {
            MDKTools.getString("login_request")
        }
    }

    override fun onError(e: Throwable?) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, e)
        } else {
            // The base class reports the error first; the failure is traced afterwards, and only
            // when no patch takes over slot 2.
            super.onError(e)
            MDKInternalTracker.trace(MDKInternalTracker.ACTIVE_REQUEST_FAILED)
        }
    }
}
