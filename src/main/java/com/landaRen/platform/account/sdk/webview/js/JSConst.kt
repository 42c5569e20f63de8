/*
 * String names by which the web page calls the account system's JS bridge methods. The page sends
 * the value, not the Kotlin name, so changing a value breaks every page that calls it.
 */
package com.landaren.platform.account.sdk.webview.js

/**
 * 账号系统JS协议定义
 */
internal object JSConst {
    /**
     * Values are case-sensitive method names, for example "getHTTPRequestHeaders" and "canIUse",
     * and must match the page's calls exactly.
     */
    const val JSBRIDGE_TO_WEBVIEW_BRIDGE_NAME = "toWebview"
    const val JSBRIDGE_CLOSE_WEB_BRIDGE_NAME = "closeWeb"
    const val JSBRIDGE_RESULT_CALLBACK_BRIDGE_NAME = "resultCallback"
    const val JSBRIDGE_VERIFY_CALLBACK_BRIDGE_NAME = "verifyCallback"
    const val JSBRIDGE_GET_COOKIE_INFO_BRIDGE_NAME = "getCookieInfo"
    const val JSBRIDGE_SHOW_TOAST_BRIDGE_NAME = "showToast"
    const val JSBRIDGE_CLOSE_BRIDGE_NAME = "close"
    const val JSBRIDGE_GET_HTTP_HEADER_BRIDGE_NAME = "getHTTPRequestHeaders"
    const val JSBRIDGE_GET_ACTION_TICKET_BRIDGE_NAME = "getActionTicket"
    const val JSBRIDGE_GET_REAL_PERSON_META_INFO_BRIDGE_NAME = "getRealPersonMetaInfo"
    const val JSBRIDGE_REALNAME_INFO_BRIDGE_NAME = "getRealnameInfo"
    const val JSBRIDGE_REAL_PERSON_BRIDGE_NAME = "startRealPersonValidationByToken"
    const val JSBRIDGE_REAL_PERSON_CLIENT_BRIDGE_NAME = "startRealPerson"
    const val JSBRIDGE_IS_METHOD_SUPPORT_BRIDGE_NAME = "canIUse"
    const val JSBRIDGE_BACK_CONFIRM_BRIDGE_NAME = "backConfirm"
    const val JSBRIDGE_DEVICE_FP_BRIDGE_NAME = "getDeviceFp"
    const val JSBRIDGE_REQUEST_PERMISSION_BRIDGE_NAME = "requestPermission"
    const val JSBRIDGE_EVENT_CALLBACK_BRIDGE_NAME = "eventCallback"
}
