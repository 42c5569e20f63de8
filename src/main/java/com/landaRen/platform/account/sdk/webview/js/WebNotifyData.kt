package com.landaren.platform.account.sdk.webview.js

/**
 * What a page tells the SDK through the notify bridge; code is -1 when the page sent none.
 */
data class WebNotifyData(
    val type: String?,
    val code: Int,
    val message: String?,
    val scene: String?,
    val actionType: String?,
    val actionTicket: String?,
    val responseData: String?
)
