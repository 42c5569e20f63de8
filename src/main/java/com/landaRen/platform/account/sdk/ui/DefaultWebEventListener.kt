package com.landaren.platform.account.sdk.ui

import android.content.Context
import android.webkit.WebView
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.webview.IWebJSCallback
import com.landaren.platform.account.sdk.webview.PorteBaseWebClient
import com.landaren.platform.account.sdk.webview.PorteWebViewHelper
import com.landaren.platform.account.sdk.webview.js.PorteJsBridge

/**
 * 默认实现的Web页事件监听者，可自己设计UI页面的设计以及优化后退按钮的逻辑
 * @param multiple 是否是同一个WebView多次使用,决定 PorteWebViewHelper 是否需要控制JsBridge监听的时机。默认false，由Helper来控制
 */
open class DefaultWebEventListener(private val multiple: Boolean = false) : IPorteWebEventListener {

    /**
     * When the WebView is reused (multiple), the caller owns bridge registration and this listener
     * leaves it alone.
     */
    override fun onCreate(context: Context, callback: IWebJSCallback?) {
        if (!multiple) {
            PorteWebViewHelper.registerJSBridge(context)
        }
        callback?.let {
            PorteWebViewHelper.registerJSCloseCallback(it)
        }
    }

    override fun onDestroy(callback: IWebJSCallback?) {
        callback?.let {
            PorteWebViewHelper.unRegisterJSCloseCallback(it)
        }
    }

    override fun getWebView(context: Context): WebView {
        val webView = WebView(context)
        return PorteWebViewHelper.initWebView(webView)
    }

    /**
     * With no back-confirm method set, back navigates history and falls back to backInvoke on the
     * first page.
     */
    override fun onBackButtonClick(webView: WebView, backInvoke: () -> Unit) {
        val backConfirmMethod = PorteJsBridge.backConfirmMethod
        if (backConfirmMethod.isNullOrEmpty()) {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                backInvoke()
            }
            return
        }
        // The page's confirm function is called with no arguments; its JSON result must be exactly
        // "true" to swallow the back press.
        val result = "$backConfirmMethod()"
        webView.evaluateJavascript(result) {
            // Any other result, including null or "false", goes back as if no confirm method
            // existed.
            if (it != "true") {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    backInvoke()
                }
            }
            PorteH5logUtils.report(
                "webview",
                "evaluate_js",
                hashMapOf(
                    "method" to result,
                    "result" to it.orEmpty()
                )
            )
        }
    }

    /**
     * Mirrors onCreate: the bridge is unregistered only if this listener registered it.
     */
    override fun onCloseButtonClick() {
        if (!multiple) {
            PorteWebViewHelper.unRegisterJSBridge()
        }
        PorteH5logUtils.report("webview", "web_close")
    }

    override fun getWebViewClient(): PorteBaseWebClient {
        return PorteBaseWebClient()
    }
}
