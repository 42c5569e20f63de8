package com.landaRen.sdk.platform.module.login

import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.auth.AuthLoginService
import com.landaRen.sdk.platform.module.login.auth.AuthTracker
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Subscriber for the auth-verify login request; hands the result to AuthLoginService together with
 * the user name and ticket it was built with.
 */
class NewAccountLoginPresenterAuthVerifySubscription(private val userName: String, private val ticket: String, private val presenter: NewAccountLoginPresenter) : ProgressSubscriber<PhoneLoginEntity>() {



    override fun call(dataModel: PhoneLoginEntity?) {
        val runtimeDirector = m__m
        // When a runtime patch redirects slot 0, the patched code fully replaces this body.
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, dataModel)
            return
        }
        // dataModel may be null here; it is passed through unchanged, with no null check in this
        // class.
        AuthLoginService.afterLogin(
            dataModel,
            userName,
            ticket,
            presenter.currentInterfaceId
        )
    }

    override fun getNoticeText(): String {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
                    as String
        }
        return MDKTools.getString("login_request")
    }

    /**
     * On failure the default handling in super runs first, and then the failure is only recorded
     * with AuthTracker against the ticket.
     */
    override fun onError(e: Throwable) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, e)
            return
        }
        super.onError(e)
        //只在内部打点一下 不加提示
        AuthTracker.loginFailed(
            ticket,
            AuthTracker.SOURCE_VIEW_ACCOUNT,
            AuthTracker.FAIL_REASON_TOKEN_REQUEST
        )
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
