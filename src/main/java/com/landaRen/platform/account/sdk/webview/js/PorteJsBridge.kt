/*
 * Receives messages posted from JavaScript in a WebView, finds a handler through JsFactory, and
 * invokes it with the message's "data" object and "callback" name. Constructing it with an
 * activity registers a real-person handler under a shared name, and cleanUp removes that name
 * again. cleanUp therefore belongs at the end of the owning screen, or a stale activity stays
 * registered.
 */
package com.landaren.platform.account.sdk.webview.js

import android.app.Activity
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.landaren.platform.account.sdk.login.realperson.web.RealPersonClientBridge
import com.landaren.platform.account.sdk.utils.PorteLogUtils
import org.json.JSONObject

class PorteJsBridge(
    val webView: WebView?,
    val activity:Activity?,
    private val hasRealPersonClient:Boolean = true
) {
    
    companion object {
        var backConfirmMethod = ""
    }
    
    init {
        if (activity != null && hasRealPersonClient) {
            JsFactory.register(name = "startRealPerson", RealPersonClientBridge(activity))
        }
    }
    
    fun cleanUp() {
        if (hasRealPersonClient) {
            JsFactory.remove("startRealPerson")
        }
    }
    
    @JavascriptInterface
    fun postMessage(msg:String?){
        PorteLogUtils.i("js bridge post message : $msg")
        val bridge = JsFactory.create(msg)
        bridge?.invoke(webView,getData(msg),getCallback(msg))

    }
    
    private fun getData(msg:String?): JSONObject? {
        if (TextUtils.isEmpty(msg)) return null
        return try {
            JSONObject(msg!!).optJSONObject("data")
        } catch (e:Exception) {
            PorteLogUtils.reportError(e.message)
            null
        }
    }

    private fun getCallback(msg:String?):String? {
        // optString yields an empty string rather than null when "callback" is absent; null comes
        // only from empty or unparsable input.
        if (TextUtils.isEmpty(msg)) return null
        return try {
            JSONObject(msg!!).optString("callback")
        } catch (e:Exception) {
            PorteLogUtils.reportError(e.message)
            null
        }
    }
}
