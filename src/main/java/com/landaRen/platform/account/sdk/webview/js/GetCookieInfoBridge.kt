package com.landaren.platform.account.sdk.webview.js

import android.webkit.WebView
import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.PorteTokenManager
import org.json.JSONObject

/**
 * Hands the page the logged-in account's ids and web cookie token; empty without a login.
 */
internal class GetCookieInfoBridge : BaseCallbackBridge() {
    override fun invoke(webView: WebView?, data: JSONObject?, callbackName: String?) {
        val account = PorteAccountManager.getLoggedAccount()
        callback(
            webView, callbackName, 0, "",
            mapOf(
                "account_id" to account?.aid,
                "mid" to account?.mid,
                "cookie_token" to account?.let { PorteTokenManager.obtainCookieToken() }
            )
        )
    }
}
