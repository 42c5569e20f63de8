package com.landaren.platform.account.sdk.ui

import android.content.Context
import android.webkit.WebView
import com.landaren.platform.account.sdk.webview.IWebJSCallback
import com.landaren.platform.account.sdk.webview.PorteBaseWebClient
import com.landaren.platform.account.sdk.webview.PorteWebViewHelper

/**
 * What a host page container asks of the page it shows; a listener overrides only what it needs.
 */
interface IPorteWebEventListener {
    fun onCreate(context: Context, callback: IWebJSCallback?) {
    }

    fun onDestroy(callback: IWebJSCallback?) {
    }

    fun getWebView(context: Context): WebView = PorteWebViewHelper.initWebView(WebView(context))

    fun getWebViewClient(): PorteBaseWebClient = PorteBaseWebClient()

    /**
     * Back goes through the page history, then closes the page.
     */
    fun onBackButtonClick(webView: WebView, backInvoke: () -> Unit) {
        if (webView.canGoBack()) webView.goBack() else backInvoke()
    }

    fun onCloseButtonClick() {
    }

    /**
     * The page is gone, whichever way it was closed.
     */
    fun onClose() {
    }

    /**
     * An event the page sent through the event bridge.
     */
    fun onEvent(event: String, msg: String) {
    }
}
