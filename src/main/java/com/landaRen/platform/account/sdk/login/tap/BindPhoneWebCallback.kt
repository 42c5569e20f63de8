package com.landaren.platform.account.sdk.login.tap

import android.app.Activity
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.account.sdk.login.tap.web.ITapBindWebCallback
import com.landaren.platform.account.sdk.login.tap.web.TapLoginReport

internal class BindPhoneWebCallback(
    private val activity: Activity,
    private val ticket: String,
    private val callback: ILoginCallback,
) : ITapBindWebCallback {
    /**
     * Web bind succeeded, so the same ticket is reused to complete the login.
     */
    override fun onSuccess() {
        TapLoginReport.reportTapLoginBindSucceed()
        PorteTapLoginManager.loginByTicket(activity, ticket, callback)
    }

    /**
     * The caller is notified before reporting and before the optional global flow error listener
     * is told.
     */
    override fun onFailed(errorCode: Int) {
        callback.onFailed(errorCode, "")
        TapLoginReport.reportTapLoginBindFailed()
        LoginManager.loginFlowErrorListener?.onTapBindError(errorCode)
    }

    /**
     * The web error code is dropped; the caller always receives -22008 for a cancelled bind.
     */
    override fun onCancel(errorCode: Int) {
        callback.onCancel(-22008)
    }
}
