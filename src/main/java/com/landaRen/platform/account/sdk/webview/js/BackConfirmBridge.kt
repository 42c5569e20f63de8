package com.landaren.platform.account.sdk.webview.js

import android.webkit.WebView
import org.json.JSONObject

/**
 * The page names the JS function that decides whether the back button may leave it; an empty
 * name lets back work as usual.
 */
internal class BackConfirmBridge : BaseCallbackBridge() {
    override fun invoke(webView: WebView?, data: JSONObject?, callbackName: String?) {
        PorteJsBridge.backConfirmMethod = data?.optString("method").orEmpty()
        callback(webView, callbackName, 0, "", null)
    }
}
