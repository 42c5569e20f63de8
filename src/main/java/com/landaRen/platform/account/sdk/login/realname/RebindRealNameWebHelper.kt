package com.landaren.platform.account.sdk.login.realname

import android.app.Activity
import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.callback.ICommonCallback
import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.account.sdk.ui.DefaultWebEventListener
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.webview.PorteWebViewHelper
import com.landaren.platform.account.sdk.webview.js.IWebNotifyCallback
import com.landaren.platform.account.sdk.webview.js.JsFactory
import com.landaren.platform.account.sdk.webview.js.VerifyCallbackBridge
import com.landaren.platform.account.sdk.webview.js.WebNotifyBridge
import com.landaren.platform.account.sdk.webview.js.WebNotifyData
import com.landaren.platform.utilities.JsonHelper

/**
 * 重新绑定实名
 *
 */
object RebindRealNameWebHelper {

    /**
     * Does nothing, and never calls back, when no web handler is configured.
     */
    fun openWeb(activity: Activity, callback: ICommonCallback?, actionTicket: String? = null) {
        val handler = PorteCustomUIHelper.webHandler ?: return
        val jsCallback = object : IWebNotifyCallback {
            override fun onNotify(data: WebNotifyData) {
                // Only "realName" notifications are handled; the bridge is unregistered on code 0
                // so later notifications are ignored.
                if (data.type == "realName") {
                    // Code 0 counts as success for tracking even if the account check below fails.
                    if (data.code == 0) {
                        PorteWebViewHelper.unRegisterJSBridge()
                        RealNameTracking.rebindRealNameSucceed()
                        val realNameEntity = JsonHelper.fromJSON(
                            data.responseData, RealNameEntity::class.java
                        )
                        val curAccount = PorteAccountManager.getCurrentAccount()
                        // Account data is applied only when the response mid equals the current
                        // account's; otherwise an alarm is raised and the callback receives
                        // nothing.
                        if (curAccount != null && curAccount.mid == realNameEntity?.userInfoEntity?.mid) {
                            curAccount.update(
                                realNameEntity?.needRealPerson,
                                realNameEntity?.loginTicket,
                                realNameEntity?.tokenEntity,
                                realNameEntity?.userInfoEntity
                            )
                            PorteAccountManager.saveAccount(curAccount)
                            callback?.onSuccess()
                        } else {
                            PorteH5logUtils.alarm(
                                "realname",
                                "rebind_real_name",
                                -1,
                                "response data error",
                                hashMapOf(
                                    "current_account" to curAccount?.mid,
                                    "response_account" to realNameEntity?.userInfoEntity?.mid
                                )
                            )
                        }
                        // The page closes after code 0 whether or not the account matched.
                        PorteWebViewHelper.webCallClose()
                    } else {
                        // A non-zero code only reaches the flow error listener; the page stays
                        // open with its bridge, so a later try in it still reports, and the
                        // callback is not called.
                        LoginManager.loginFlowErrorListener?.onRealNameVerifyError(
                            data.code,
                            data.message ?: ""
                        )
                    }
                }
            }
        }
        // Bridges are registered before the page opens so early notifications from the page are
        // not lost.
        JsFactory.register("resultCallback", WebNotifyBridge(jsCallback))
        VerifyCallbackBridge.registerCallback(
            object : VerifyCallbackBridge.IWebVerifyCallback {
                // Ticket verification success needs no action; the result arrives through the
                // "realName" notification.
                override fun onSuccess() {}
                override fun onFailed(code: Int, msg: String) {
                    LoginManager.loginFlowErrorListener?.onRealNameVerifyError(
                        code, msg
                    )
                    PorteH5logUtils.alarm(
                        "realname",
                        "rebind_real_name",
                        -1,
                        "ticket verify error",
                        hashMapOf("code" to code)
                    )
                    callback?.onFailed(code, msg)
                }
            }
        )
        handler.invoke(
            activity, getUrl(actionTicket),
            false, object : DefaultWebEventListener() {
                // Closing the page by button reports -20041 with an empty message, possibly after
                // a success was already delivered.
                override fun onCloseButtonClick() {
                    super.onCloseButtonClick()
                    RealNameTracking.rebindRealNameFailed()
                    callback?.onFailed(-20041, "")
                }
            }
        )
    }

    private fun getUrl(actionTicket: String?): String {
        // With a ticket the page is opened for update_realname using that ticket; otherwise only
        // the client parameters are sent. The ticket is inserted without URL encoding.
        return if (actionTicket.isNullOrEmpty()) {
            "${PorteInfo.webPlatBaseUrl}?client_type=${PorteInfo.clientType}&game_biz=${PorteInfo.gameBiz}&app_id=${PorteInfo.appId}&app_version=${PorteInfo.appVersion}#/rebind/realname"
        } else {
            "${PorteInfo.webPlatBaseUrl}?action_type=update_realname&action_ticket=${actionTicket}&client_type=${PorteInfo.clientType}&game_biz=${PorteInfo.gameBiz}&app_id=${PorteInfo.appId}&app_version=${PorteInfo.appVersion}#/rebind/realname"
        }
    }
}
