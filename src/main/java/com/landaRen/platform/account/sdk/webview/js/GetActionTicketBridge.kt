/*
 * Gets an action ticket for the page by passing actionType (default "") and an optional sceneType
 * to LoginManager.actionTicket. On success the result becomes a map sent with retcode 0. On
 * failure the error code and message are sent with no data.
 */
package com.landaren.platform.account.sdk.webview.js

import android.webkit.WebView

import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.utilities.JsonHelper

import org.json.JSONObject

internal class GetActionTicketBridge : BaseCallbackBridge() {
    override fun invoke(webView: WebView?, data: JSONObject?, callbackName: String?) {
        val actionType = data?.optString("actionType").orEmpty()
        // has() is checked so that a missing sceneType is passed as null rather than the "" that
        // optString would give.
        val sceneType = if (data?.has("sceneType") == true) {
            data.getString("sceneType")
        } else {
            null
        }
        LoginManager.actionTicket(actionType, sceneType, {
            val map = JsonHelper.toMaps<Any?>(it.toString())
            callback(webView, callbackName, 0, "", map)
        }, { code: Int, message: String ->
            callback(webView, callbackName, code, message, null)
        })
    }
}
