/*
 * Closes the web view when the page asks. On the main looper it unregisters the JS bridge and then
 * calls webCallClose with no argument; it never answers the JS callback.
 */
package com.landaren.platform.account.sdk.webview.js

import android.os.Handler
import android.os.Looper
import android.webkit.WebView

import com.landaren.platform.account.sdk.webview.PorteWebViewHelper

import org.json.JSONObject

internal class CloseAllBridge : BaseCallbackBridge() {
    override fun invoke(webView: WebView?, data: JSONObject?, callbackName: String?) {
        Handler(Looper.getMainLooper()).post {
            PorteWebViewHelper.unRegisterJSBridge()
            PorteWebViewHelper.webCallClose()
        }
    }
}
