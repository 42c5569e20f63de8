/*
 * Gives JavaScript bridges a shared way to answer a web page: callback wraps a code, a message and
 * a data map in one JSON object and calls the page's named function with it. The JSON is built on
 * the calling thread, and the script runs later through webView.post on the UI thread. Subclasses
 * implement invoke and call callback with their own data.
 */
package com.torvinor.support.basewebview.js

import android.webkit.WebView
import com.torvinor.support.basewebview.h5log.WebviewType
import com.landaRen.support.utils.LogUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

abstract class BaseCallbackBridge : BaseBridge {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): BaseBridge {
        if (m__m?.isRedirect(2) == true) {
            return m__m?.invocationDispatch(2, this, *ArrayHelper.EMPTY) as BaseBridge
        }
        // super.clone is the BaseBridge default, which returns this, so no copy is made.
        return super.clone()
    }

    fun callback(
        webView: WebView?, callback: String?, code: Int, msg: String?, data: Map<String, Any?>?,
        webviewType: WebviewType?, webviewName: String?,
    ) {
        if (m__m?.isRedirect(0) == true) {
            m__m?.invocationDispatch(0, this, webView, callback, code, msg, data, webviewType, webviewName)
            return
        }
        val result = JSONObject()
        result.put("retcode", code)
        // A null or empty msg is sent as an empty string, so the message field is always a string.
        result.put("message", if (msg == null || msg.isEmpty()) "" else msg)
        result.put("data", checkData(data))
        // With a null webView nothing is posted and the page never gets a reply.
        webView?.post {
            if (m__m?.isRedirect(3) == true) {
                m__m?.invocationDispatch(3, null, callback, result, webView)
                return@post
            }
            // callback is inserted as written, so it must name a JavaScript function; for "onVol"
            // the script reads onVol({"retcode":0,"message":"","data":{...}}).
            val script = "$callback($result)"
            LogUtils.d("callback script：$script")
            webView.evaluateJavascript(script, null)
        }
    }


    private fun checkData(data: Map<String, Any?>?): JSONObject {
        if (m__m?.isRedirect(1) == true) {
            return m__m?.invocationDispatch(1, this, data) as JSONObject
        }
        val obj = JSONObject()
        data?.let {
            val keys = it.keys
            for (key in keys) {
                // Null values become empty strings, so a key sent with null still appears in the
                // JSON; JSONObject.put with a null value would drop the key instead.
                if (data[key] == null) {
                    obj.put(key, "")
                } else {
                    obj.put(key, data[key])
                }
            }
        }
        return obj
    }
}
