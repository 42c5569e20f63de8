/*
 * Sends the page the request headers from RequestUtils, with Content-Type set to application/json.
 * It then reports the call together with the hosts of the current and original URLs.
 */
package com.landaren.platform.account.sdk.webview.js

import android.os.Handler
import android.os.Looper
import android.webkit.WebView

import com.landaren.platform.account.sdk.network.RequestUtils

import org.json.JSONObject

internal class GetHttpHeaderBridge : BaseCallbackBridge() {
    override fun invoke(webView: WebView?, data: JSONObject?, callbackName: String?) {
        val headers = RequestUtils.getHeader().toMutableMap()
        headers["Content-Type"] = "application/json"
        callback(webView, callbackName, 0, "", headers)

        // Posted to the main looper because the web view's url and originalUrl are read on the UI
        // thread.
        Handler(Looper.getMainLooper()).post {
            jsReport(
                "GetHttpHeaderBridge",
                webView?.url,
                webView?.originalUrl,
                callbackName
            )
        }
    }
}
