package com.landaren.platform.account.sdk.webview.js

/**
 * What a page sends through the notify bridge; a callback takes either the parsed data or only the
 * page's result string.
 */
interface IWebNotifyCallback {
    fun onNotify(data: WebNotifyData) {
        onNotified(data.responseData)
    }

    fun onNotified(data: String?) {
    }
}
