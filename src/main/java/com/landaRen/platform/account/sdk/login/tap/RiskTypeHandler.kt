/*
 * Reports a TapTap login failure and then passes the risk check's code and message to the login
 * callback.
 */
package com.landaren.platform.account.sdk.login.tap

import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.login.tap.web.TapLoginReport

/**
 * The risk check of a TapTap login failed.
 */
internal class RiskTypeHandler(private val callback: ILoginCallback) : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        // The report is sent before the callback is told.
        TapLoginReport.reportTapLoginFailed()
        callback.onFailed(code, msg)
    }
}
