package com.landaRen.sdk.webview.module

import com.torvinor.support.basewebview.h5log.WebviewType
import com.landaRen.sdk.webview.MiHoYoWebview
import com.landaRen.sdk.webview.common.utils.LogUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class WebViewHandler {
    companion object {
        @JvmField
        var runtimeDirector: RuntimeDirector? = null

        @JvmField
        var companionRuntimeDirector: RuntimeDirector? = null

        /**
         * Shared handler; the getter and setter each check their own slot (0 and 1) on the
         * companion director before using the backing field.
         */
        var instance: WebViewHandler = HandlerHolder.holder
            get() {
                val runtimeDirector = companionRuntimeDirector
                if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                    return runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as WebViewHandler
                }
                return field
            }
            set(value) {
                val runtimeDirector = companionRuntimeDirector
                if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                    runtimeDirector.invocationDispatch(1, this, value)
                    return
                }
                field = value
            }
    }

    private object HandlerHolder {
        @JvmField
        var runtimeDirector: RuntimeDirector? = null

        /**
         * Built once when HandlerHolder is first touched, which gives lazy, thread-safe creation
         * through class initialisation.
         */
        val holder: WebViewHandler = WebViewHandler()
            get() {
                val runtimeDirector = runtimeDirector
                if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                    return runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as WebViewHandler
                }
                return field
            }
    }

    /**
     * Routes a share result back to the JS callback of the webview registered under webViewName.
     */
    fun shareCallback(
        webViewName: String?,
        callbackName: String?,
        code: Int,
        msg: String?,
        data: Map<String, Any?>?,
        webviewType: WebviewType?
    ) {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(
                0, this,
                webViewName,
                callbackName,
                code,
                msg,
                data,
                webviewType
            )
            return
        }
        try {
            val cacheMiHoYoWebView = MiHoYoWebview.get(webViewName)
            // An unknown webview name is logged and dropped, and the caller is not told.
            if (cacheMiHoYoWebView == null) {
                LogUtils.d("shareCallback failed | cacheMiHoYoWebView is null")
                return
            }
            // If there is no content webview or no share bridge, nothing is sent and nothing is
            // logged.
            cacheMiHoYoWebView.contentWebView?.onMenuShareBridge?.apply {
                callback(
                    cacheMiHoYoWebView.contentWebView?.webView,
                    callbackName,
                    code,
                    msg ?: "",
                    data,
                    webviewType,
                    webViewName
                )
            }
        } catch (e: java.lang.Exception) {
            // Any exception while sending the callback is logged and swallowed, so share flows
            // never throw to the caller.
            LogUtils.d("shareCallback", e)
        }
    }

    /**
     * Map中获取指定value
     */
    private fun safeValue(param: Map<String, Any?>, key: String): String {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return runtimeDirector.invocationDispatch(
                1, this,
                param,
                key
            ) as String
        }
        // A missing key and a null value both give an empty string; any other value is turned into
        // a string with toString().
        return if (param.get(key) != null) param.get(key).toString() else ""
    }
}
