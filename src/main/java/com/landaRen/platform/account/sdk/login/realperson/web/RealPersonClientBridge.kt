package com.landaren.platform.account.sdk.login.realperson.web

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.landaren.platform.account.sdk.login.realperson.IPorteRealPersonCallback
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.webview.js.BaseCallbackBridge
import org.json.JSONObject

internal class RealPersonClientBridge(
    private val activity: Activity
) : BaseCallbackBridge() {

    /**
     * Maps the native result to page codes: 0 success with action type and ticket, -2 failure with
     * its message, -1 skipped.
     */
    override fun invoke(webView: WebView?, data: JSONObject?, callbackName: String?) {
        val verifyType = data?.optString("verify_type").orEmpty()
        val actionType = data?.optString("action_type").orEmpty()
        val sceneType = data?.optString("scene_type").orEmpty()

        PorteH5logUtils.report("real_person","real_person_client_bridge", hashMapOf("stage" to "call", "msg" to data?.toString()))

        val inCallback = object : IPorteRealPersonCallback {
            override fun onSuccess(actionType: String?, actionTicket: String?) {
                callback(
                    webView, callbackName, 0, "",
                    hashMapOf("action_type" to actionType, "action_ticket" to actionTicket)
                )
            }

            override fun onFailed(code: Int, msg: String) {
                callback(
                    webView, callbackName, -2, msg, null
                )
            }

            override fun onSkip() {
                callback(
                    webView, callbackName, -1, "", null
                )
            }
        }

        // Opening the page is posted to the main thread, since the bridge may be called off it.
        Handler(Looper.getMainLooper()).post {
            // A non-empty "action_type" selects the newer URL format; otherwise "verify_type" is
            // used, even when empty.
            if (actionType.isNotEmpty()) {
                RealPersonWebHelper.openWeb(
                    activity, actionType, sceneType, inCallback
                )
            } else {
                RealPersonWebHelper.openWeb(activity, verifyType, inCallback)
            }
        }
    }
}
