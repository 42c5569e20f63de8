/*
 * Answers a page's request for WebViewVolume.webViewAudioEffectsVolume and records the call. When
 * a callback name is given it replies with retcode 0 and a data map holding that volume, then
 * files an H5 report with the value as a string; without one, nothing is sent back. A main-looper
 * post then logs the JS call with the view's URLs.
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

class GetAudioEffectsVolumeBridge : BaseCallbackBridge() {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(webView: WebView?, data: JSONObject?, callback: String?, webviewType: WebviewType?, webviewName: String?) {
        if (m__m?.isRedirect(0) == true) {
            m__m?.invocationDispatch(0, this, webView, data, callback, webviewType, webviewName)
            return
        }
        // The page's data argument is not read; the reply carries the value current at call time.
        if (callback != null) {
            callback(webView, callback, 0, "", mutableMapOf("volume" to WebViewVolume.webViewAudioEffectsVolume), webviewType, webviewName)
            val volumeMap = HashMap<String, String>()
            volumeMap["volume"] = WebViewVolume.webViewAudioEffectsVolume.toString()
            WebviewH5Log.h5Report("webview_js_call_combo_get_audio_effects_volume_callback", webviewName, volumeMap, webviewType)
        }

        // url and originalUrl are read inside a main-thread post because WebView methods must be
        // called on the UI thread.
        Handler(Looper.getMainLooper()).post {
            if (m__m?.isRedirect(1) == true) {
                m__m?.invocationDispatch(1, null, webView, callback)
                return@post
            }
            WebviewH5Log.jsReport("GetAudioEffectsVolumeBridge", webView?.url, webView?.originalUrl, callback)
        }
    }
}
