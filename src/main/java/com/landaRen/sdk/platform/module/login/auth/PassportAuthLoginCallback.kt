package com.landaRen.sdk.platform.module.login.auth

import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.passport.PassportBridge
import com.landaRen.sdk.platform.module.shiren.RealPersonManager
import com.landaren.combo.account.LoginFlowTracker
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.plugin.ui.UIStack
import com.landaren.platform.account.sdk.bean.Account
import com.landaren.platform.account.sdk.callback.ILoginCallback

/**
 * Passport result handler for auth-ticket login; ticket and sourceType are passed only to
 * tracking.
 */
class PassportAuthLoginCallback(
    private val sourceViewID: String,
    private val ticket: String?,
    private val sourceType: String
) : ILoginCallback {

    override fun onCancel(code: Int) {
        // Re-shows the source view on cancel, but only when it is no longer on the UI stack, so it
        // is never opened twice.
        if (!UIStack.contains(sourceViewID)) {
            ReplaceableUIManager.showUserInterface(sourceViewID)
        }
    }

    /**
     * A failure shows a toast and reports both to AuthTracker and LoginFlowTracker; the source
     * view is left as it is.
     */
    override fun onFailed(code: Int, msg: String) {
        ReplaceableUIManager.showToast(PassportBridge.toastMessage(code, msg))
        AuthTracker.loginFailed(
            ticket,
            sourceType,
            AuthTracker.FAIL_REASON_TOKEN_REQUEST
        )
        LoginFlowTracker.passportResponseErrorReport(code, msg)
    }

    override fun onSuccess(account: Account?) {
        AuthTracker.loginSucceed(ticket, sourceType)
        // A null account skips verification and reaches loginResult with null aid and token.
        if (account != null && account.needRealPerson) {//实名认证
            RealPersonManager.passportRealPeron(
                PassportRealPersonSuccessAction(sourceViewID),
                PassportRealPersonFailAction(sourceViewID)
            )
        } else {//登录成功
            LoginManager.getInstance().loginResult(
                account?.aid,
                account?.tokenStr,
                false
            )
            // The view is closed only after loginResult, and only on the path without real-person
            // verification.
            ReplaceableUIManager.closeUserInterface(sourceViewID)
        }
    }
}
