/*
 * Ignores notify events of any type other than find. For a find event it unregisters the JS
 * bridge, reports success or failure, and closes the page in either case.
 */
package com.landaren.platform.account.sdk.webview

import com.landaren.platform.account.sdk.callback.ILoginFindPasswordCallback
import com.landaren.platform.account.sdk.report.PorteReportUtils
import com.landaren.platform.account.sdk.webview.js.IWebNotifyCallback
import com.landaren.platform.account.sdk.webview.js.WebNotifyData
import org.json.JSONObject

/**
 * The reset-password page's "find" result: code 0 carries the account whose password was reset.
 */
internal class FindPasswordNotifyCallback(
    private val callback: ILoginFindPasswordCallback?
) : IWebNotifyCallback {
    override fun onNotify(data: WebNotifyData) {
        if (data.type != "find") return
        PorteWebViewHelper.unRegisterJSBridge()
        if (data.code == 0) {
            val account = try {
                // Reads data.account from the JSON response. A missing field or unparseable JSON
                // yields an empty account instead of an error.
                JSONObject(data.responseData ?: "").optJSONObject("data")?.optString("account") ?: ""
            } catch (e: Exception) {
                ""
            }
            PorteReportUtils.reportFindPasswordSucceed()
            callback?.onSuccess(account)
        } else {
            PorteReportUtils.reportFindPasswordFailed()
        }
        PorteWebViewHelper.webCallClose()
    }
}
