/*
 * Opens the "url" field of a web message in another web view through PorteWebViewHelper, posting
 * to the main thread because the bridge is invoked off it. An empty or absent url does nothing,
 * and no callback is sent back.
 */
package com.landaren.platform.account.sdk.webview.js

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.landaren.platform.account.sdk.webview.PorteWebViewHelper
import org.json.JSONObject

internal class ToWebviewBridge(private val context: Context) : BaseCallbackBridge() {

    override fun invoke(webView: WebView?, data: JSONObject?, callbackName: String?) {
        val url = data?.optString("url")
        if (!url.isNullOrEmpty()) {
            Handler(Looper.getMainLooper()).post {
                PorteWebViewHelper.openMultiWebView(context, url)
            }
        }

    }
}
