/*
 * Base for bridges that answer the page. callback builds a JSON object with retcode, message and
 * data, then runs the named JS function with it on the web view's thread. jsReport logs the move
 * from the original URL's host to the current URL's host.
 */
package com.landaren.platform.account.sdk.webview.js

import android.webkit.WebView

import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.utils.PorteLogUtils

import java.net.URI
import java.util.Locale

import org.json.JSONObject

internal abstract class BaseCallbackBridge : BaseBridge {

    fun callback(
        webView: WebView?,
        callbackName: String?,
        code: Int,
        msg: String?,
        data: Map<String, Any?>?
    ) {
        val callBackResult = JSONObject().apply {
            put("retcode", code)
            // A null or empty message is sent as "" so the field is always a string.
            put("message", msg.takeIf { !it.isNullOrEmpty() } ?: "")
            put("data", checkData(data))
        }
        // With a null web view nothing is sent. The script is posted because evaluateJavascript
        // has to run on the web view's UI thread.
        webView?.post {
            // For example, callback "cb" with code 0, no message and no data runs
            // cb({"retcode":0,"message":"","data":{}}).
            val js = "$callbackName($callBackResult)"
            PorteLogUtils.d("callback script：$js")
            webView.evaluateJavascript(js, null)
        }
    }

    /**
     * 主要用于map中可能有null的值，null值以空字符串写入
     */
    private fun checkData(data: Map<String, Any?>?): JSONObject {
        val jsonObject = JSONObject()
        if (data.isNullOrEmpty()) {
            return jsonObject
        }
        data.keys.forEach {
            if (data[it] == null) {
                jsonObject.put(it, "")
            } else {
                jsonObject.put(it, data[it])
            }
        }
        return jsonObject
    }

    fun jsReport(type: String, url: String?, originalUrl: String?, callback: String?) {
        val h5Host = parseHost(url)
        val originHost = parseHost(originalUrl)
        // For example, an original URL on A.com and a current URL on b.com give the message "a.com
        // -> b.com".
        val msg = "$originHost -> $h5Host"
        PorteH5logUtils.report(
            "webview",
            type,
            hashMapOf("event" to "js_report", "msg" to callback, "tk_message" to msg)
        )
    }

    private fun parseHost(url: String?): String {
        if (url.isNullOrEmpty()) {
            return ""
        }
        // A malformed URL, or one with no host (so host is null), throws inside the try and yields
        // "".
        return try {
            URI(url).host.lowercase(Locale.ROOT)
        } catch (e: Exception) {
            ""
        }
    }
}
