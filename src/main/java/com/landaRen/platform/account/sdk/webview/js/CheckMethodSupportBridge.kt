/*
 * Answers whether the page may call a method. It replies with retcode 0 if data.method is a key of
 * JsFactory.cacheBridge or globalBridge, and -1 otherwise. A missing method is looked up as "".
 */
package com.landaren.platform.account.sdk.webview.js

import android.webkit.WebView

import org.json.JSONObject

internal class CheckMethodSupportBridge : BaseCallbackBridge() {
    override fun invoke(webView: WebView?, data: JSONObject?, callbackName: String?) {
        val method = data?.optString("method") ?: ""
        if (method !in JsFactory.cacheBridge.keys && method !in JsFactory.globalBridge.keys) {
            callback(webView, callbackName, -1, "", null)
        } else {
            callback(webView, callbackName, 0, "", null)
        }
    }
}
