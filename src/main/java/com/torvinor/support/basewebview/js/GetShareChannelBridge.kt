/*
 * Replies to a page asking which share channels can be used, sending the channel list under the
 * key platforms and logging the same text. A main-looper report of the call follows unless the
 * director takes it over.
 */
package com.torvinor.support.basewebview.js

import android.os.Handler
import android.os.Looper
import android.webkit.WebView

import com.torvinor.support.basewebview.h5log.WebviewH5Log
import com.torvinor.support.basewebview.h5log.WebviewType
import com.landaren.combo.framework.ComboInternal
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import org.json.JSONArray
import org.json.JSONObject

class GetShareChannelBridge : BaseCallbackBridge() {
    override operator fun invoke(
        webView: WebView?,
        data: JSONObject?,
        callback: String?,
        webviewType: WebviewType?,
        webviewName: String?
    ) {
        val director = m__m
        if (director != null && director.isRedirect(0)) {
            director.invocationDispatch(0, this, webView, data, callback, webviewType, webviewName)
            return
        }
        callback?.let {
            // If the share module or its answer is null, the empty JSON array string [] is sent
            // instead, so the page gets a string rather than null.
            val platformsJsonStr =
                ComboInternal.shareInternal()?.usableShareChannel() ?: JSONArray().toString()

            callback(webView, callback, 0, "", mutableMapOf("platforms" to platformsJsonStr), webviewType, webviewName)
            WebviewH5Log.h5Report("webview_js_call_combo_get_share_channel_callback", webviewName, hashMapOf("share_channel" to platformsJsonStr), webviewType)
        }
        Handler(Looper.getMainLooper()).post {
            val postDirector = m__m
            // Slot 1 is checked when the posted block runs, not when invoke starts, so the check
            // sees whatever director is set at that later moment.
            if (postDirector != null && postDirector.isRedirect(1)) {
                postDirector.invocationDispatch(1, null, webView, callback)
                return@post
            }
            WebviewH5Log.jsReport("GetShareChannelBridge", webView?.url, webView?.originalUrl, callback)
        }
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
