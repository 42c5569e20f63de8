/*
 * Holds a web event's type, its numeric result code and the raw response text.
 */
package com.landaren.platform.account.sdk.webview.js

data class WebEventData(val type:String?,val code:Int,val responseData:String?)
