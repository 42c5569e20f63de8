/*
 * Contract for a JS bridge handler: invoke gets the web view, the JSON arguments and the name of
 * the JS callback, and clone is made public and typed as BaseBridge.
 */
package com.landaren.platform.account.sdk.webview.js

import android.webkit.WebView

import org.json.JSONObject

/**
 * JS Bridge基类
 */
interface BaseBridge : Cloneable {

    fun invoke(
        webView: WebView?,
        data: JSONObject?,
        callbackName: String?
    )

    public override fun clone(): BaseBridge = super.clone() as BaseBridge
}
