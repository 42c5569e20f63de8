/*
 * A WebView subclass that turns on JavaScript and DOM storage when built, so each instance has
 * both before any page loads.
 */
package com.landaren.sdk.payplatform.cashier.webview

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView

/**
 * H5 收银台使用的 WebView：开启 JS 与本地存储，收银台页面依赖二者与原生交互
 */
@SuppressLint("SetJavaScriptEnabled")
class DefaultWebView(context: Context) : WebView(context) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
