package com.landaren.platform.account.sdk.login.realperson.web

import android.content.Context
import android.webkit.WebView
import com.alipay.face.api.ZIMFacadeBuilder
import com.landaren.platform.account.sdk.login.realperson.RealPersonTracking
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.webview.js.BaseCallbackBridge
import org.json.JSONObject

internal class RealPersonBridge(
    private val context: Context
) : BaseCallbackBridge() {
    /**
     * A missing "token" becomes an empty string and is still passed to verify.
     */
    override fun invoke(webView: WebView?, data: JSONObject?, callbackName: String?) {
        val token = data?.optString("token").orEmpty()
        RealPersonTracking.realPersonCallRPSDK()
        PorteH5logUtils.report("real_person","rp_verify", hashMapOf("stage" to "call", "msg" to token))
        // The face SDK is told to show a permission toast for 10000 ms.
        ZIMFacadeBuilder.create(context).verify(token, false, HashMap<String, String>().apply {
            this["params_key_need_permission_toast"] = "true"
            this["params_key_need_permission_toast_duration"] = "10000"
        }) {
            // A null result sends no callback to the page, so the page gets no answer.
            if (it != null) {
                // Only code 1000 counts as success; every other code is reported with its code and
                // reason.
                if (it.code == 1000) {
                    // 成功
                    RealPersonTracking.realPersonRPVerifySucceed()
                    callback(
                        webView, callbackName, 0, "",
                        hashMapOf("isRealPerson" to true)
                    )
                    PorteH5logUtils.report("real_person","rp_verify", hashMapOf("stage" to "success"))
                } else {
                    // 失败
                    RealPersonTracking.realPersonRPVerifyFailed(it.code.toString())
                    // Failure still uses callback code 0; the page must read "isRealPerson" to
                    // tell the outcome.
                    callback(
                        webView, callbackName, 0, "",
                        hashMapOf(
                            "isRealPerson" to false,
                            "failReason" to it.code,
                            "message" to it.reason
                        )
                    )
                    PorteH5logUtils.alarm("real_person","rp_verify", -1, it.code.toString(), hashMapOf("stage" to "failed", "code" to it.code, "msg" to it.reason))
                }
            }
            // Always returns true to the face SDK, whatever the result.
            true
        }
    }
}
