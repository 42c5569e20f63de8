/*
 * Turns a page's notify message into a WebNotifyData, hands it to the listener given at
 * construction on the main thread, and reports the same data to H5 logging.
 */
package com.landaren.platform.account.sdk.webview.js

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import org.json.JSONObject

internal class WebNotifyBridge(private val callback: IWebNotifyCallback) : BaseCallbackBridge() {

    override fun invoke(webView: WebView?, data: JSONObject?, callbackName: String?) {
        // optString gives empty strings for missing keys, so the fields are null only when data
        // itself is null.
        val type = data?.optString("type")
        val retcode = data?.optString("retcode")
        val message = data?.optString("message")
        val scene = data?.optString("scene")
        val actionType = data?.optString("action_type")
        val actionTicket = data?.optString("action_ticket")
        val resultData = data?.optString("data")

        // Same rule as elsewhere: "200" gives 200, and a missing or non-numeric retcode gives -1.
        val code = if (retcode.isNullOrEmpty()) {
            -1
        } else {
            retcode.toIntOrNull() ?: -1
        }

        val notifyData =
            WebNotifyData(type, code, message, scene, actionType, actionTicket, resultData)
        Handler(Looper.getMainLooper()).post {
            callback.onNotify(notifyData)
        }
        // Runs at once on the calling thread, so the log report can happen before the listener
        // sees the data.
        PorteH5logUtils.report(
            porteEvent = "webview", porteAction = "js_call_notify",
            customParam = hashMapOf("data" to notifyData.toString())
        )
    }
}
