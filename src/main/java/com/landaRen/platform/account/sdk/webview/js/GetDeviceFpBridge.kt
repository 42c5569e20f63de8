/*
 * Answers the page's callback with code 0, an empty message and the current device fingerprint
 * from RiskManager.
 */
package com.landaren.platform.account.sdk.webview.js

import android.webkit.WebView
import com.landaren.platform.account.sdk.risk.RiskManager
import org.json.JSONObject

internal class GetDeviceFpBridge : BaseCallbackBridge() {
    override fun invoke(webView: WebView?, data: JSONObject?, callbackName: String?) {
        callback(webView, callbackName, 0, "", mapOf("device_fp" to RiskManager.getDeviceFp()))
    }
}
