/*
 * Opens the TapTap phone-binding page and keeps one pending callback in a static field until the
 * page answers or is closed. callbackSuccess, callbackFailed and the close button each deliver to
 * that callback and then clear it, so later answers are dropped.
 */
package com.landaren.platform.account.sdk.login.tap.web

import android.app.Activity
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.ui.DefaultWebEventListener
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.account.sdk.webview.js.JsFactory

/**
 * Opens the page that binds a phone to a new TapTap account; the page answers through the
 * "tapBindResult" bridge, closing it without an answer cancels the binding.
 */
internal object TapBindWebHelper {
    /**
     * Only one binding can be pending; opening again replaces the earlier callback without
     * notifying it.
     */
    private var callback: ITapBindWebCallback? = null

    fun openWeb(activity: Activity, actionTicket: String, callback: ITapBindWebCallback) {
        val webHandler = PorteCustomUIHelper.webHandler
        // Without a web handler, the caller fails at once with -22009, and nothing is stored or
        // registered.
        if (webHandler == null) {
            callback.onFailed(-22009)
            return
        }
        this.callback = callback
        // Registered under tapBindResult before the page is opened.
        JsFactory.register("tapBindResult", TapBindJSBridge())
        val url = "${PorteInfo.webPlatBaseUrl}?client_type=${PorteInfo.clientType}&game_biz=${PorteInfo.gameBiz}" +
            "&app_id=${PorteInfo.appId}&app_version=${PorteInfo.appVersion}&action_ticket=$actionTicket&layout=2#/bind/mobile"
        webHandler.invoke(activity, url, false, object : DefaultWebEventListener() {
            override fun onCloseButtonClick() {
                super.onCloseButtonClick()
                // Reads the object's field, not the parameter, so once the page has answered the
                // callback is null and closing reports nothing.
                TapBindWebHelper.callback?.onCancel(-1)
                TapBindWebHelper.callback = null
            }
        })
    }

    fun callbackSuccess() {
        callback?.onSuccess()
        callback = null
    }

    fun callbackFailed(errorCode: Int) {
        callback?.onFailed(errorCode)
        callback = null
    }
}
