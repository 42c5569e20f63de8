/*
 * Listener for WebEventData, which EventCallbackBridge calls on the main thread.
 */
package com.landaren.platform.account.sdk.webview.js

internal interface IEventCallback {

    fun onEvent(data: WebEventData)
}
