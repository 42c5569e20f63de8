package com.landaren.platform.account.sdk.webview

/**
 * The page asked to close; interrupt tells the host to treat it as the close button.
 */
interface IWebJSCallback {
    fun onClose(interrupt: Boolean)
}
