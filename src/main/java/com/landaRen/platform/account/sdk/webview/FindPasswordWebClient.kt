package com.landaren.platform.account.sdk.webview

import com.landaren.platform.account.sdk.callback.ILoginFindPasswordCallback
import com.landaren.platform.account.sdk.report.PorteReportUtils

/**
 * The reset-password page sends the user back to login with the account it reset.
 */
internal class FindPasswordWebClient(
    private val callback: ILoginFindPasswordCallback?
) : ForgetPwdWebClient() {
    override fun onSuccess(username: String?, password: String?) {
        PorteWebViewHelper.unRegisterJSBridge()
        PorteReportUtils.reportFindPasswordSucceed()
        callback?.onSuccess(username ?: "")
        PorteWebViewHelper.webCallClose()
    }
}
