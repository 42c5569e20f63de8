/*
 * Shows the "msg" field of a web message as a toast on the main thread. An absent or empty message
 * is ignored, and the page's callback is never answered.
 */
package com.landaren.platform.account.sdk.webview.js

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.landaren.platform.account.sdk.utils.ToastUtils
import org.json.JSONObject

internal class ShowToastBridge : BaseCallbackBridge() {

    override fun invoke(webView: WebView?, data: JSONObject?, callbackName: String?) {
        val msg = data?.optString("msg")
        if (!msg.isNullOrEmpty()) {
            Handler(Looper.getMainLooper()).post { ToastUtils.show(msg) }
        }
    }
}
