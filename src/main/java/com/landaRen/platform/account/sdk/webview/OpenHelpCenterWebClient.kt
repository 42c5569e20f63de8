/*
 * Help-center version of the forget-password client: on success it unregisters the JS bridge,
 * passes the username (or "" if null) to the optional callback, then closes the web view.
 */
package com.landaren.platform.account.sdk.webview

import com.landaren.platform.account.sdk.callback.IOpenHelpCenterCallback

internal class OpenHelpCenterWebClient(
    private val callback: IOpenHelpCenterCallback?
) : ForgetPwdWebClient() {
    override fun onSuccess(username: String?, password: String?) {
        PorteWebViewHelper.unRegisterJSBridge()
        callback?.onFindPasswordSuccess(username ?: "")
        PorteWebViewHelper.webCallClose()
    }
}
