/*
 * Handles web notifications of type "hc" and ignores every other type. For an "hc" notification it
 * first unregisters the JS bridge. If the code is 0, it reads data.account from the JSON response
 * and passes it to the optional callback. It then closes the web view, whatever the code was.
 */
package com.landaren.platform.account.sdk.webview

import com.landaren.platform.account.sdk.callback.IOpenHelpCenterCallback
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.webview.js.IWebNotifyCallback
import com.landaren.platform.account.sdk.webview.js.WebNotifyData

import org.json.JSONObject

internal class OpenHelpCenterNotifyCallback(
    private val callback: IOpenHelpCenterCallback?
) : IWebNotifyCallback {
    override fun onNotify(data: WebNotifyData) {
        if (data.type == "hc") {
            PorteWebViewHelper.unRegisterJSBridge()
            if (data.code == 0) {
                // The account stays "" when there is no response, no data object or a parse error.
                // A parse error is reported through alarm, and onFindPasswordSuccess is still
                // called, with "".
                var account = ""
                try {
                    val responseData = data.responseData
                    val jsonObject =
                        if (responseData != null) (JSONObject(responseData)) else null
                    val dataObj =
                        if (jsonObject != null) jsonObject.optJSONObject("data") else null
                    account = if (dataObj != null) dataObj.optString("account") else ""
                } catch (e: Exception) {
                    PorteH5logUtils.alarm("login", "help_center_find_pwd", -1, e.message ?: "")
                }
                callback?.onFindPasswordSuccess(account)
            }
            PorteWebViewHelper.webCallClose()
        }
    }
}
