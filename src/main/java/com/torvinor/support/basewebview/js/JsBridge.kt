/*
 * Carries messages both ways between a page and native code. Page messages arrive through
 * postMessage as JSON text: the type field picks a bridge from JsFactory, and the data object and
 * callback name are read out before that bridge is invoked. Native events go the other way by
 * evaluating a publish call with the event's JSON in the same WebView. Each method first checks
 * its own numbered director slot.
 */
package com.torvinor.support.basewebview.js

import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView

import com.torvinor.framework.utils.ComboLog
import com.torvinor.support.basewebview.h5log.WebviewH5Log
import com.torvinor.support.basewebview.h5log.WebviewType
import com.torvinor.support.basewebview.js.notifyevent.EventData
import com.torvinor.support.basewebview.js.notifyevent.JSCallback
import com.torvinor.support.basewebview.js.notifyevent.MiHoYoGameJSEvent
import com.landaRen.support.utils.LogUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import org.json.JSONObject

class JsBridge(webView: WebView, private val webviewType: WebviewType, private val webviewName: String) {
    val webView: WebView
        get() {
            val director = m__m
            if (director != null && director.isRedirect(0)) {
                return director.invocationDispatch(0, this, *ArrayHelper.EMPTY) as WebView
            }
            return _webView
        }
    private val _webView: WebView = webView

    /**
     * Methods with this annotation are called on a WebView background thread, not the main thread,
     * so the chosen bridge runs there too.
     */
    @JavascriptInterface
    fun postMessage(msg: String?) {
        val director = m__m
        if (director != null && director.isRedirect(1)) {
            director.invocationDispatch(1, this, msg)
            return
        }
        LogUtils.d("js bridge post message : $msg")
        // The text is parsed three times, once each for type, data and callback. For example,
        // {"type":"getGameVolume","callback":"cb1"} yields the volume bridge, null data and cb1.
        // When no bridge matches or the JSON is bad, nothing is invoked, but the report below is
        // still sent.
        JsFactory.create(msg)?.invoke(this._webView, getData(msg), getCallback(msg), webviewType, webviewName)
        WebviewH5Log.h5Report("webview_js_call_combo_post_message", webviewName, hashMapOf("raw_msg" to msg), webviewType)
    }

    fun <T : EventData> callMiHoYoGameJS(event: MiHoYoGameJSEvent<T>?) {
        val director = m__m
        if (director != null && director.isRedirect(2)) {
            director.invocationDispatch(2, this, event)
            return
        }
        callMiHoYoGameJS(event, null)
    }

    fun <T : EventData> callMiHoYoGameJS(event: MiHoYoGameJSEvent<T>?,callback: JSCallback?) {
        val director = m__m
        if (director != null && director.isRedirect(3)) {
            director.invocationDispatch(3, this, event, callback)
            return
        }
        event ?: kotlin.run {
            ComboLog.w("callMiHoYoGameJS but event is null!")
            return
        }
        // evaluateJavascript must be called on the main thread, so callers of either overload must
        // be there.
        val jsEvent = event.toJSONString()
        _webView.evaluateJavascript(
            "javascript:miHoYoGameJSSDK.publish($jsEvent)",
            object : ValueCallback<String> {
                // Receives the value the script evaluated to; the value is dropped when no
                // callback was passed.
                override fun onReceiveValue(value: String?) {
                    callback?.onResult(value)
                }
            }
        )
        WebviewH5Log.h5Report("webview_combo_send_to_js", webviewName, hashMapOf("js_event" to jsEvent), webviewType)
    }

    private fun getData(msg: String?): JSONObject? {
        val director = m__m
        if (director != null && director.isRedirect(4)) {
            return director.invocationDispatch(4, this, msg) as JSONObject?
        }
        if (TextUtils.isEmpty(msg)) {
            return null
        }
        try {
            // optJSONObject yields null when data is absent or not an object. Unparsable text is
            // logged and also gives null.
            return JSONObject(msg!!).optJSONObject("data")
        } catch (e: Exception) {
            LogUtils.e("get data error,msg : $msg , e : $e")
        }
        return null
    }

    private fun getCallback(msg: String?): String? {
        val director = m__m
        if (director != null && director.isRedirect(5)) {
            return director.invocationDispatch(5, this, msg) as String?
        }
        if (TextUtils.isEmpty(msg)) {
            return null
        }
        try {
            // optString gives an empty string, not null, when the key is missing, so bridges then
            // get "" as the callback name and still reply.
            return JSONObject(msg!!).optString("callback")
        } catch (e: Exception) {
            LogUtils.e("get callback error,msg : $msg , e : $e")
        }
        return null
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
