package com.landaRen.sdk.platform.module.login

import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.module.passport.PassportBridge
import com.landaRen.sdk.platform.module.shiren.RealPersonManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaren.combo.account.LoginFlowTracker
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.bean.Account as PassportAccount

/**
 * passport account-list login callback.
 */
class PassportAccountListLoginCallback(
    private val account: Account,
    private val presenter: SelectUiPresenter
) : ILoginCallback {
    /**
     * Defers to the interface default.
     */
    override fun onAuthLoginEnd(account: PassportAccount?) {
        super.onAuthLoginEnd(account)
    }

    override fun onClose(closeType: Int) {
        super.onClose(closeType)
    }

    /**
     * Cancelling reopens the login UI rather than this list.
     */
    override fun onCancel(source: Int) {
        // 取消登录
        LoginManager.getInstance().reShowLoginUI(null)
    }

    override fun onFailed(code: Int, msg: String) {
        MDKInternalTracker.traceAccountListLogin(
            MDKInternalTracker.ACCOUNT_LIST_LOGIN_FAILED,
            account.uid
        )
        ReplaceableUIManager.showToast(PassportBridge.toastMessage(code, msg))
        // The toast and the error report run for every failure, but only invalid-token codes close
        // the SDK activity and go back to the login view.
        if (PassportBridge.isTokenInvalid(code)) {
            presenter.selectUiActivity.sdkActivity.finish()
            // 返回登录页面
            presenter.backLoginView()
        }
        LoginFlowTracker.passportResponseErrorReport(code, msg)
    }

    override fun onSuccess(passportAccount: PassportAccount?) {
        // The success trace uses the passport aid, not the stored account's uid.
        MDKInternalTracker.traceAccountListLogin(
            MDKInternalTracker.ACCOUNT_LIST_LOGIN_SUCCESS,
            passportAccount?.aid
        )
        // When a real-person check is needed, the activity closes only when the check's callback
        // fires, and loginResult is not called here.
        if (passportAccount?.needRealPerson == true) {
            RealPersonManager.passportRealPeron({
                presenter.selectUiActivity.sdkActivity.finish()
            }, null)
            return
        }
        presenter.selectUiActivity.sdkActivity.finish()
        // If passportAccount is null, both aid and token pass as null.
        LoginManager.getInstance().loginResult(
            passportAccount?.aid, passportAccount?.tokenStr, false
        )
    }
}
