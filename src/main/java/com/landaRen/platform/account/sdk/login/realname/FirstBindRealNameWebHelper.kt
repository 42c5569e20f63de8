package com.landaren.platform.account.sdk.login.realname

import android.app.Activity
import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.callback.ICheckRealNameCallback
import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.account.sdk.network.NetworkProgress
import com.landaren.platform.account.sdk.network.RequestStage
import com.landaren.platform.account.sdk.ui.DefaultWebEventListener
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.utils.PorteLogUtils
import com.landaren.platform.account.sdk.webview.PorteWebViewHelper
import com.landaren.platform.account.sdk.webview.js.IWebNotifyCallback
import com.landaren.platform.account.sdk.webview.js.JsFactory
import com.landaren.platform.account.sdk.webview.js.WebNotifyBridge
import com.landaren.platform.account.sdk.webview.js.WebNotifyData
import com.landaren.platform.utilities.JsonHelper

/**
 * Opens the web page that binds a real name to the account on first use.
 */
internal object FirstBindRealNameWebHelper {

    fun startRealName(activity: Activity, callback: ICheckRealNameCallback?) {
        // The progress indicator runs while the action ticket is fetched and is stopped on both
        // the success and failure paths.
        NetworkProgress.listener?.onNetworkStart(RequestStage.VERIFY.value)

        LoginManager.actionTicket("add_realname", null, { jsonObjectData ->
            val actionTicket = jsonObjectData.optString("action_ticket")
            val verifyInfo = jsonObjectData.optJSONObject("verify_info")
            val verifyStatus = verifyInfo?.optString("status")

            NetworkProgress.listener?.onNetworkStop()

            // The same random tid goes into both the cookies and the url fragment, so the page can
            // match them.
            val tid = PorteWebViewHelper.generateRandomSequence(8)
            val cookieList = PorteWebViewHelper.getCookieList(tid, "add_realname", actionTicket, verifyStatus)
            val url = getUrl(tid)
            // Cookies are synced before the page opens so the first load already carries the
            // action ticket.
            PorteWebViewHelper.syncCookies(url, cookieList, false)
            openWeb(activity, url, callback)
        }, { code, msg ->
            RealNameTracking.realNameFailed()
            NetworkProgress.listener?.onNetworkStop()
            callback?.onFailed(code, msg)
        })
    }

    private fun getUrl(tid: String) =
        "${PorteInfo.webPlatBaseUrl}?client_type=${PorteInfo.clientType}&game_biz=${PorteInfo.gameBiz}" +
                "&app_id=${PorteInfo.appId}&app_version=${PorteInfo.appVersion}" +
                "&succ_back_type=resultCallback%3AbindRealname&fail_back_type=resultCallback%3AbindRealname#/realname/bind?tid=$tid"

    private fun openWeb(activity: Activity, url: String, callback: ICheckRealNameCallback?) {
        // Without a custom web handler nothing opens and the callback is never called.
        val webHandler = PorteCustomUIHelper.webHandler ?: return

        // The bridge reacts only to the "bindRealname" type, which matches the succ_back_type and
        // fail_back_type values in the url.
        JsFactory.register("resultCallback", WebNotifyBridge(object : IWebNotifyCallback {
            override fun onNotify(data: WebNotifyData) {
                if (data.type == "bindRealname") {
                    // Unregistered as soon as the result arrives, so a repeated notify is not
                    // handled twice.
                    PorteWebViewHelper.unRegisterJSBridge()
                    if (data.code == 0) {
                        val realNameEntity = JsonHelper.fromJSON(data.responseData, RealNameEntity::class.java)
                        PorteAccountManager.getCurrentAccount()?.let {
                            // The account is updated only when the returned mid equals the current
                            // account's mid; a mismatch or a missing current account fails with
                            // -20003 and an empty message.
                            if (it.mid == realNameEntity?.userInfoEntity?.mid) {
                                it.update(
                                    realNameEntity?.needRealPerson, realNameEntity?.loginTicket,
                                    realNameEntity?.tokenEntity, realNameEntity?.userInfoEntity
                                )
                                // Saved after the update so the new tokens and real-name flags
                                // persist.
                                PorteAccountManager.saveAccount(it)
                                RealNameTracking.realNameSucceed()
                                callback?.onSuccess()
                                PorteH5logUtils.report(
                                    porteEvent = "bind",
                                    porteAction = "bind_web",
                                    customParam = hashMapOf("bind_type" to "bind_realname", "result" to "success")
                                )
                            } else {
                                callback?.onFailed(-20003, "")
                                PorteLogUtils.reportWarning(
                                    "internal error in add_real_name, mid:[" + it.mid + "]-["
                                            + realNameEntity?.userInfoEntity?.mid + "]"
                                )
                            }
                        } ?: run {
                            callback?.onFailed(-20003, "")
                            PorteLogUtils.reportWarning(
                                "internal error in add_real_name, mid:[" + PorteAccountManager.getCurrentAccount()?.mid + "]-["
                                        + realNameEntity?.userInfoEntity?.mid + "]"
                            )
                        }
                    } else {
                        RealNameTracking.realNameFailed()
                        callback?.onFailed(data.code, data.message ?: "")
                        PorteH5logUtils.report(
                            porteEvent = "bind",
                            porteAction = "bind_web",
                            customParam = hashMapOf(
                                "bind_type" to "bind_realname",
                                "result" to "failed, code:" + "${data.code} msg:${data.message}"
                            )
                        )
                    }
                    // The page is closed after every bindRealname result, whether it succeeded or
                    // failed.
                    PorteWebViewHelper.webCallClose()
                }
            }

        }))
        webHandler.invoke(activity, url, false, object : DefaultWebEventListener() {
            override fun onCloseButtonClick() {
                super.onCloseButtonClick()
                // Closing the page by hand counts as a failed real-name attempt but reaches the
                // caller as onCancel.
                RealNameTracking.realNameFailed()
                callback?.onCancel()
                PorteH5logUtils.report(
                    porteEvent = "bind",
                    porteAction = "bind_web",
                    customParam = hashMapOf("bind_type" to "bind_realname", "result" to "cancel")
                )
            }
        })
    }
}
