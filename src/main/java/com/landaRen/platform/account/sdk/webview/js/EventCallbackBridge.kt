/*
 * Passes events from the page on to a registered IEventCallback. It reads type, retcode and data
 * as strings. A successful realName event also updates the stored current account. It then posts a
 * WebEventData to the listener on the main thread and reports the event to the logs.
 */
package com.landaren.platform.account.sdk.webview.js

import android.os.Handler
import android.os.Looper
import android.webkit.WebView

import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.login.realname.RealNameEntity
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.utilities.JsonHelper

import org.json.JSONObject

internal class EventCallbackBridge : BaseCallbackBridge() {

    /**
     * Set through setOnEventListener. While it is null, events are only reported, not delivered.
     */
    private var eventListener: IEventCallback? = null

    override fun invoke(webView: WebView?, data: JSONObject?, callbackName: String?) {
        val type = data?.optString("type")
        val retCode = data?.optString("retcode")
        val dataInfo = data?.optString("data")
        // 实人回调成功后，更新当前账号的实人状态与token信息
        if (retCode == "0" && type == "realName") {
            JsonHelper.fromJSON(dataInfo, RealNameEntity::class.java)?.let {
                PorteAccountManager.getCurrentAccount()?.let { account ->
                    if (account.mid == it.userInfoEntity?.mid) {
                        account.update(
                            needRealPerson = it.needRealPerson,
                            tokenEntity = (it.tokenEntity),
                            userInfoEntity = (it.userInfoEntity),
                        )
                        PorteAccountManager.saveAccount(account)
                    }
                }
            }
        }

        val callbackData =
            WebEventData(
                type = type,
                code = retCode?.toIntOrNull() ?: -1,
                responseData = dataInfo
            )
        // Posted so the listener always runs on the main thread. The log report below may run
        // before the listener.
        Handler(Looper.getMainLooper()).post {
            eventListener?.onEvent(callbackData)
        }

        PorteH5logUtils.report(
            "webview",
            "js_call_event_callback",
            hashMapOf("data" to callbackData.toString())
        )
    }

    fun setOnEventListener(listener: IEventCallback?) {
        eventListener = listener
    }
}
