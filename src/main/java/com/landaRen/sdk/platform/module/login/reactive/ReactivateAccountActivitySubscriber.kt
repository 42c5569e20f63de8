package com.landaRen.sdk.platform.module.login.reactive

import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.callback.PhoneLoginEntityProgressSubscriber
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Same success flow as the presenter subscriber, but it hands the result to the activity and
 * leaves the login UI open.
 */
class `ReactivateAccountActivity$1$sub$1`(
    activity: SdkActivity,
    private val account: Account,
    private val reactivateActivity: ReactivateAccountActivity
) : PhoneLoginEntityProgressSubscriber(activity) {

    companion object {
        // Hotfix redirect hook, assigned by the patch runtime
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun onLoggedIn(entity: PhoneLoginEntity) {
        val runtimeDirector = m__m
        if (runtimeDirector != null) {
            if (runtimeDirector.isRedirect(0)) {
                runtimeDirector.invocationDispatch(0, this, entity)
                return
            }
        }
        MDKInternalTracker.trace(MDKInternalTracker.ACTIVE_REQUEST_SUCCESS)
        // As in the presenter subscriber, the Observable returned here is never subscribed in this
        // method.
        ReactivateAccountService.reactivateAccount(this.account.reactivateTicket)
        val account =
            if (this.account.type == 4) entity.getAccount().toTapTapAccount() else entity.getAccount().toAccount()
        // The account built from the response keeps the caller's type, login name and nickname,
        // overriding the server values.
        account.setType(this.account.type)
        account.loginAccount = this.account.loginAccount
        account.nickName = this.account.nickName
        this.reactivateActivity.afterLogin(account, entity)
    }

    override fun getNoticeText(): String {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(1))
            (runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String)
        else
            MDKTools.getString("login_request")
    }

    override fun onError(e: Throwable?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null) {
            if (runtimeDirector.isRedirect(2)) {
                runtimeDirector.invocationDispatch(2, this, e)
                return
            }
        }
        super.onError(e)
        MDKInternalTracker.trace(MDKInternalTracker.ACTIVE_REQUEST_FAILED)
    }
}
