package com.landaRen.sdk.platform.module.passport

import com.torvinor.module.platform.TokenInvalidAction
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.account.LoginFlowTracker
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.account.sdk.bean.Account
import com.landaren.platform.account.sdk.callback.ILoginCallback

/**
 * Passport callback used while checking the user state; a token-invalid failure triggers the token invalid action.
 */
class CheckUserStateLoginCallback : ILoginCallback {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * Each override first checks the runtime director; when it redirects this method index, the
     * dispatched handler replaces the whole body below.
     */
    override fun onAuthLoginEnd(account: Account?) {
        val m__m = CheckUserStateLoginCallback.m__m
        if (m__m != null && m__m.isRedirect(3)) {
            m__m.invocationDispatch(3, this, account)
            return
        }
        super.onAuthLoginEnd(account)
    }

    override fun onClose(type: Int) {
        val m__m = CheckUserStateLoginCallback.m__m
        if (m__m != null && m__m.isRedirect(4)) {
            m__m.invocationDispatch(4, this, type)
            return
        }
        super.onClose(type)
    }

    override fun onSuccess(account: Account?) {
        val m__m = CheckUserStateLoginCallback.m__m
        // Without a redirect, a successful check does nothing here.
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, account)
            return
        }
    }

    override fun onFailed(code: Int, msg: String) {
        val m__m = CheckUserStateLoginCallback.m__m
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, code, msg)
            return
        }
        // Only token-invalid codes run the invalid-token action, using the activity held in the
        // config.
        if (PassportBridge.isTokenInvalid(code)) {
            LogUtils.d("check user state failed,code:$code message:$msg")
            val activity = MDKConfig.getInstance().activity
            TokenInvalidAction.invoke(activity, msg, null)
        }
        // The error report runs for every failure, token-invalid or not.
        LoginFlowTracker.passportResponseErrorReport(code, msg)
    }

    override fun onCancel(type: Int) {
        val m__m = CheckUserStateLoginCallback.m__m
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, type)
            // Without a redirect, cancelling is ignored.
            return
        }
    }

}
