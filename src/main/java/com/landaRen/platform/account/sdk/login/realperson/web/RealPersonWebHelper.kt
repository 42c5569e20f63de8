package com.landaren.platform.account.sdk.login.realperson.web

import android.app.Activity
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.login.realperson.IPorteRealPersonCallback
import com.landaren.platform.account.sdk.login.realperson.RealPersonTracking
import com.landaren.platform.account.sdk.ui.IPorteWebEventListener
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.account.sdk.webview.js.IWebNotifyCallback
import com.landaren.platform.account.sdk.webview.js.JsFactory
import com.landaren.platform.account.sdk.webview.js.WebNotifyBridge

internal object RealPersonWebHelper {

    /**
     * Open realperson h5 page
     * @param verifyType: 实名验证类型，旧字段
     * @param actionType: 实名验证类型，新字段
     * @param sceneType:  场景类型
     */
    fun openWeb(activity: Activity, verifyType: String, callback: IPorteRealPersonCallback?) {
        openUrl(formatUrl(verifyType), activity, callback)
    }

    fun openWeb(
        activity: Activity,
        actionType: String,
        sceneType: String?,
        callback: IPorteRealPersonCallback?) {
        openUrl(formatUrlNew(actionType, sceneType), activity, callback)
    }

    /**
     * Tracking starts before the handler check, so a start is recorded even when no web handler is
     * set and nothing opens.
     */
    private fun openUrl(url : String, activity: Activity, callback: IPorteRealPersonCallback?) {
        RealPersonTracking.realPersonStart()
        val webHandler = PorteCustomUIHelper.webHandler ?: return

        // 注册 H5 回调
        val notify = object : IWebNotifyCallback {
            override fun onNotified(data: String?) {
                // An empty notification is ignored and triggers no callback.
                if (data.isNullOrEmpty()) {
                    return
                }
                // Unparseable data becomes null and falls through to the failure branch.
                val resultData = try {
                    data.fromJson<RealPersonResultData>()
                } catch (e: Exception) {
                    null
                }
                // Status 1 is success, -1 skip, and any other value, including null, is failure
                // -2.
                when (resultData?.realPersonStatus) {
                    1 -> callback?.onSuccess(resultData?.actionType ?: "",resultData?.actionTicket ?: "")  // 成功
                    -1 -> callback?.onSkip()                 // 跳过
                    else -> callback?.onFailed(-2, "Failed") // 失败
                }
            }
        }
        // Registering under "resultCallback" on every open replaces the previous listener, so only
        // the latest caller is notified.
        JsFactory.register("resultCallback", WebNotifyBridge(notify))

        // 打开实名H5
        webHandler.invoke(activity, url, false,
            object : IPorteWebEventListener {
                override fun onEvent(event: String, msg: String) {
                    when (event) {
                        // Closing the page sends no callback; any other event reports -2 "Start
                        // Failed".
                        RealPerson.ON_CLOSE -> {
                            // 用户关闭页面时不回调
                        }
                        // 开启实名验证失败，回调验证结果-2
                        else -> callback?.onFailed(-2, "Start Failed")
                    }
                }
            }
        )
    }

    /**
     * For example, verify type "x" gives
     * base?client_type=…&verify_type=x&layout=2#/verify/realperson; values are not URL-encoded.
     */
    private fun formatUrl(verifyType: String): String {
        return PorteInfo.webPlatBaseUrl +
            "?client_type=${PorteInfo.clientType}" +
            "&game_biz=${PorteInfo.gameBiz}" +
            "&app_id=${PorteInfo.appId}" +
            "&app_version=${PorteInfo.appVersion}" +
            "&verify_type=$verifyType" +
            "&layout=2" +
            "#/verify/realperson"
    }

    private fun formatUrlNew(actionType: String, sceneType: String?): String {
        // scene_type is added only when it is non-empty; action_type is always added.
        val scene =  if (sceneType.isNullOrEmpty()) {
            "&action_type=$actionType"
        } else {
            "&action_type=$actionType&scene_type=$sceneType"
        }
        return PorteInfo.webPlatBaseUrl +
            "?client_type=${PorteInfo.clientType}" +
            "&game_biz=${PorteInfo.gameBiz}" +
            "&app_id=${PorteInfo.appId}" +
            "&app_version=${PorteInfo.appVersion}" +
            scene +
            "&layout=2" +
            "#/verify/realperson"
    }
}
