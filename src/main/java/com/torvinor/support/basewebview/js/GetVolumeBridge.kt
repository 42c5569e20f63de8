/*
 * Answers a page's game volume query with the value from WebViewVolume.getsWebViewVolume under the
 * key volume, and logs it under its own event name. Otherwise it follows the same flow as the
 * other callback bridges: director slot 0 covers the whole call and slot 1 covers the posted
 * report.
 */
package com.torvinor.support.basewebview.js

import android.os.Handler
import android.os.Looper
import android.webkit.WebView

import com.torvinor.support.basewebview.WebViewVolume
import com.torvinor.support.basewebview.h5log.WebviewH5Log
import com.torvinor.support.basewebview.h5log.WebviewType
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import org.json.JSONObject

class GetVolumeBridge : BaseCallbackBridge() {
    override operator fun invoke(
        webView: WebView?,
        data: JSONObject?,
        callback: String?,
        webviewType: WebviewType?,
        webviewName: String?,
    ) {
        val director = m__m
        if (director != null && director.isRedirect(0)) {
            director.invocationDispatch(0, this, webView, data, callback, webviewType, webviewName)
            return
        }
        callback?.let {
            // getsWebViewVolume is called once for the reply and again for the log entry, which
            // receives its string form.
            callback(webView, callback, 0, "", mutableMapOf("volume" to WebViewVolume.getsWebViewVolume()), webviewType, webviewName)
            WebviewH5Log.h5Report("webview_js_call_combo_get_volume_callback", webviewName, hashMapOf("volume" to WebViewVolume.getsWebViewVolume().toString()), webviewType)
        }
        Handler(Looper.getMainLooper()).post {
            val postDirector = m__m
            if (postDirector != null && postDirector.isRedirect(1)) {
                postDirector.invocationDispatch(1, null, webView, callback)
                return@post
            }
            WebviewH5Log.jsReport("GetVolumeBridge", webView?.url, webView?.originalUrl, callback)
        }
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
