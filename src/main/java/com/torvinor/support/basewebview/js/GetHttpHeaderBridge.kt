/*
 * Hands a page the HTTP headers from ComboNetClient.httpHeader, with x-rpc-game_biz set from
 * SDKInfo.gameBiz() and Content-Type set to application/json. The reply goes through callback only
 * when a name is supplied, while the H5 report of the headers as JSON text and the main-thread
 * jsReport run on every call.
 */
package com.torvinor.support.basewebview.js

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.torvinor.support.basewebview.h5log.WebviewH5Log
import com.torvinor.support.basewebview.h5log.WebviewType
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.utils.JSONHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

class GetHttpHeaderBridge : BaseCallbackBridge() {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(webView: WebView?, data: JSONObject?, callback: String?, webviewType: WebviewType?, webviewName: String?) {
        if (m__m?.isRedirect(0) == true) {
            m__m?.invocationDispatch(0, this, webView, data, callback, webviewType, webviewName)
            return
        }
        // toMutableMap copies the map, so the two added entries leave ComboNetClient's headers
        // unchanged; they overwrite any existing key of the same name.
        val result = ComboNetClient.httpHeader.toMutableMap()
        result["x-rpc-game_biz"] = SDKInfo.gameBiz()
        result["Content-Type"] = "application/json"
        if (callback != null) {
            // checkData turns any null header value into an empty string before it reaches the
            // page.
            callback(webView, callback, 0, "", result, webviewType, webviewName)
        }
        val headerMap = HashMap<String, String>()
        // The report carries the full merged map, including the two entries set above, serialized
        // by JSONHelper.
        headerMap["http_header"] = JSONHelper.toJSONString(result)
        WebviewH5Log.h5Report("webview_js_call_combo_get_http_header_callback", webviewName, headerMap, webviewType)

        Handler(Looper.getMainLooper()).post {
            if (m__m?.isRedirect(1) == true) {
                m__m?.invocationDispatch(1, null, webView, callback)
                return@post
            }
            WebviewH5Log.jsReport("GetHttpHeaderBridge", webView?.url, webView?.originalUrl, callback)
        }
    }
}
