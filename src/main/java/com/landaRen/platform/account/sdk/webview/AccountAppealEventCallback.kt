package com.landaren.platform.account.sdk.webview

import com.landaren.platform.account.sdk.webview.js.IWebNotifyCallback
import com.landaren.platform.account.sdk.webview.js.WebNotifyData

/**
 * The appeal form's result closes the page, whatever it was.
 */
internal class AccountAppealEventCallback : IWebNotifyCallback {
    override fun onNotify(data: WebNotifyData) {
        PorteWebViewHelper.unRegisterJSBridge()
        PorteWebViewHelper.webCallClose()
    }
}
