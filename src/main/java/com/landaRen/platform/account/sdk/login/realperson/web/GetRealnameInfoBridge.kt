/*
 * Serves a page's request for the logged-in account's real-name record. The bridge builds the
 * RealPersonApiService call from the account's mid and token. It routes the server answer through
 * RealnameInfoResultHandler into an IGetRealnameInfoCallback, and that callback writes the code,
 * message and data back to the page under callbackName.
 */
package com.landaren.platform.account.sdk.login.realperson.web

import android.webkit.WebView
import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.login.realperson.IGetRealnameInfoCallback
import com.landaren.platform.account.sdk.login.realperson.RealPersonApiService
import com.landaren.platform.account.sdk.login.realperson.RealnameInfoEntity
import com.landaren.platform.account.sdk.login.realperson.RealnameInfoResultHandler
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.network.HttpUtils
import com.landaren.platform.account.sdk.network.RequestUtils
import com.landaren.platform.account.sdk.network.dispatchDefault
import com.landaren.platform.account.sdk.network.simpleSubscribe
import com.landaren.platform.account.sdk.webview.js.BaseCallbackBridge
import org.json.JSONObject

/**
 * Hands the page the logged-in account's real-name record.
 */
internal class GetRealnameInfoBridge : BaseCallbackBridge() {
    override fun invoke(webView: WebView?, data: JSONObject?, callbackName: String?) {
        val account = PorteAccountManager.getLoggedAccount()
        val api = HttpUtils.create(RealPersonApiService::class.java, PorteInfo.loginBaseUrl)
        // A missing API is answered with the same -20002 login-expired message as a missing
        // account.
        if (account == null || api == null) {
            callback(webView, callbackName, -20002, "登录态失效，请重新登录", null)
            return
        }
        // The same map is signed and sent as the body.
        val params = hashMapOf("mid" to account.mid, "token" to account.tokenStr)
        val resultCallback = object : IGetRealnameInfoCallback {
            override fun onSuccess(data: RealnameInfoEntity?) {
                // Answers code 0 with a map of realname and identity_card; a null record still
                // yields both keys, with null values.
                callback(
                    webView, callbackName, 0, "",
                    mapOf("realname" to data?.realname, "identity_card" to data?.identityCard)
                )
            }

            override fun onFailed(code: Int, msg: String) {
                // Errors reach the page with no data.
                callback(webView, callbackName, code, msg, null)
            }
        }
        // Network failures go through the same resultCallback, so the page gets the fixed
        // network-error message with a code derived from the throwable.
        api.getRealnameInfo(sign = RequestUtils.createSign(params), body = RequestUtils.createBody(params))
            .dispatchDefault()
            .simpleSubscribe(
                success = { RealnameInfoResultHandler(resultCallback).invoke(it) },
                failure = { resultCallback.onFailed(CommonResponse.clientNetErrCode(it), "网络异常，请检查网络环境后再试") }
            )
    }
}
