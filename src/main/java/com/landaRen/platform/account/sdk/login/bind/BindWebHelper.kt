package com.landaren.platform.account.sdk.login.bind

import android.app.Activity
import android.content.Context
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.callback.IBindCallback
import com.landaren.platform.account.sdk.callback.IBindCoverPageCallback
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.ui.DefaultWebEventListener
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.webview.IWebJSCallback
import com.landaren.platform.account.sdk.webview.PorteWebViewHelper
import com.landaren.platform.account.sdk.webview.js.EventCallbackBridge
import com.landaren.platform.account.sdk.webview.js.IEventCallback
import com.landaren.platform.account.sdk.webview.js.IWebNotifyCallback
import com.landaren.platform.account.sdk.webview.js.JsFactory
import com.landaren.platform.account.sdk.webview.js.WebEventData
import com.landaren.platform.account.sdk.webview.js.WebNotifyBridge
import com.landaren.platform.account.sdk.webview.js.WebNotifyData
import org.json.JSONObject

/**
 * Builds bind page URLs, opens them through the host's web handler and maps the page's
 * "resultCallback" notifications onto SDK callbacks.
 */
object BindWebHelper {

    private const val BIND_MODULE_NAME = "bind"
    private const val BIND_METHOD_NAME_WEB = "bind_web"

    fun processBind(activity: Activity, actionType: String, actionTicket: String?, status: String?,
                    callback: IBindCallback) {
        // The same 8-character tid goes into both the cookie list and the URL fragment, so the
        // page can match itself to the cookies synced for it.
        val tid = PorteWebViewHelper.generateRandomSequence(8)
        val token = PorteWebViewHelper.getCookieList(tid, actionType, actionTicket, status)
        // Any actionType other than "bind_email" opens the phone binding page.
        val url = if (actionType == "bind_email") {
            getBindEmailUrl(tid)
        } else {
            getBindPhoneUrl(tid)
        }
        // Cookies are synced before the page opens so they are present on its first load.
        PorteWebViewHelper.syncCookies(url, token, false)
        openWeb(activity, url, callback)
    }

    fun processBindPhoneCoverPage(activity: Activity, callback: IBindCoverPageCallback) {
        val url = getBindPhoneCoverPageUrl()
        openCoverPageWeb(activity, url, callback)
    }

    private fun getBindEmailUrl(tid: String): String {
        // The %3A in the back-type values is an encoded ':', giving "resultCallback:bindEmail",
        // which names the bridge registered in openWeb and the notify type it dispatches on.
        return "${PorteInfo.webPlatBaseUrl}?client_type=${PorteInfo.clientType}&game_biz=${PorteInfo.gameBiz}" +
                "&app_id=${PorteInfo.appId}&app_version=${PorteInfo.appVersion}&lc_close=1" +
                "&succ_back_type=resultCallback%3AbindEmail&fail_back_type=resultCallback%3AbindEmail" +
                "#/email/bind?tid=$tid"
    }

    private fun getBindPhoneUrl(tid: String): String {
        return "${PorteInfo.webPlatBaseUrl}?client_type=${PorteInfo.clientType}&game_biz=${PorteInfo.gameBiz}" +
                "&app_id=${PorteInfo.appId}&app_version=${PorteInfo.appVersion}&lc_close=1" +
                "&succ_back_type=resultCallback%3AbindMobile&fail_back_type=resultCallback%3AbindMobile" +
                "#/bind/mobile?tid=$tid"
    }

    private fun getBindPhoneCoverPageUrl(): String {
        return "${PorteInfo.webPlatBaseUrl}?client_type=${PorteInfo.clientType}&game_biz=${PorteInfo.gameBiz}" +
                "&app_id=${PorteInfo.appId}&app_version=${PorteInfo.appVersion}&lc_close=1" +
                "&succ_back_type=resultCallback%3AbindMobile&fail_back_type=resultCallback%3AbindMobile" +
                "#/mobile/tip"
    }

    private fun openWeb(activity: Activity, url: String, callback: IBindCallback) {
        // With no webHandler set, this returns silently and the callback is never invoked.
        val func = PorteCustomUIHelper.webHandler ?: return
        val jsCallback = object : IWebNotifyCallback {
            override fun onNotify(data: WebNotifyData) {
                // Notifications whose type is neither "bindEmail" nor "bindMobile" are ignored and
                // leave the page open.
                if (data.type == "bindEmail") {
                    bindEmailResult(data, callback)
                } else if (data.type == "bindMobile") {
                    bindMobileResult(data, callback)
                }
            }
        }
        // Registering under "resultCallback" replaces any bridge already registered under that
        // name, so only the most recently opened bind page receives results.
        JsFactory.register("resultCallback", WebNotifyBridge(jsCallback))
        func.invoke(activity, url, false, object : DefaultWebEventListener() {
            override fun onCloseButtonClick() {
                super.onCloseButtonClick()
                // Cancel from the close button is reported with code 0.
                callback.onCancel(0)
                val report = hashMapOf("result" to "cancel")
                PorteH5logUtils.report(BIND_MODULE_NAME, BIND_METHOD_NAME_WEB, report)
            }
        })
    }

    internal fun bindEmailResult(data: WebNotifyData, callback: IBindCallback) {
        // The bridge is unregistered before the callback runs so a repeated notification cannot
        // deliver a second result; the page is closed only after the callback and report.
        PorteWebViewHelper.unRegisterJSBridge()
        if (data.code == 0) {
            callback.onSuccess()
            val report = hashMapOf("bind_type" to "bind_email", "result" to "success")
            PorteH5logUtils.report(BIND_MODULE_NAME, BIND_METHOD_NAME_WEB, report)
        } else {
            // A null message is passed as an empty string; the report keeps the raw value.
            callback.onFailed(data.code, data.message ?: "")
            val report = hashMapOf("bind_type" to "bind_email", "result" to "failed, code:${data.code} msg:${data.message}")
            PorteH5logUtils.report(BIND_MODULE_NAME, BIND_METHOD_NAME_WEB, report)
        }
        PorteWebViewHelper.webCallClose()
    }

    internal fun bindMobileResult(data: WebNotifyData, callback: IBindCallback) {
        PorteWebViewHelper.unRegisterJSBridge()
        if (data.code == 0) {
            callback.onSuccess()
            val report = hashMapOf("bind_type" to "bind_mobile", "result" to "success")
            PorteH5logUtils.report(BIND_MODULE_NAME, BIND_METHOD_NAME_WEB, report)
        } else {
            callback.onFailed(data.code, data.message ?: "")
            val report = hashMapOf("bind_type" to "bind_mobile", "result" to "failed, code:${data.code} msg:${data.message}")
            PorteH5logUtils.report(BIND_MODULE_NAME, BIND_METHOD_NAME_WEB, report)
        }
        PorteWebViewHelper.webCallClose()
    }

    private fun openCoverPageWeb(activity: Activity, url: String, callback: IBindCoverPageCallback) {
        val func = PorteCustomUIHelper.webHandler ?: return
        val eventCallback = object : IEventCallback {
            override fun onEvent(data: WebEventData) {
                if (data.type == "createActionTicket") {
                    // responseData is parsed only for "createActionTicket" events; malformed JSON
                    // makes the JSONObject constructor throw.
                    val json = data.responseData?.let { JSONObject(it) }
                    val actionType = json?.optString("action_type")
                    // Only tickets created for "bind_mobile" are forwarded, with the event's code.
                    if (actionType == "bind_mobile") {
                        callback.onCreateActionTicketResult(data.code)
                    }
                }
            }
        }
        val jsCallback = object : IWebNotifyCallback {
            override fun onNotify(data: WebNotifyData) {
                if (data.type == "bindMobile") {
                    PorteWebViewHelper.unRegisterJSBridge()
                    if (data.code == 0) {
                        callback.onSuccess()
                        val report = hashMapOf("bind_type" to "bind_mobile", "result" to "success")
                        PorteH5logUtils.report(BIND_MODULE_NAME, BIND_METHOD_NAME_WEB, report)
                    } else if (data.code == CommonResponse.RET_SKIP_BIND_PHONE) { // 用户跳过
                        callback.onSkip()
                        val report = hashMapOf("bind_type" to "bind_mobile", "result" to "user skip")
                        PorteH5logUtils.report(BIND_MODULE_NAME, BIND_METHOD_NAME_WEB, report)
                    } else {
                        callback.onFailed(data.code, data.message ?: "")
                        val report = hashMapOf("bind_type" to "bind_mobile", "result" to "failed, code:${data.code} msg:${data.message}")
                        PorteH5logUtils.report(BIND_MODULE_NAME, BIND_METHOD_NAME_WEB, report)
                    }
                    PorteWebViewHelper.webCallClose()
                }
            }
        }
        JsFactory.register("resultCallback", WebNotifyBridge(jsCallback))
        func.invoke(activity, url, false, object : DefaultWebEventListener() {
            override fun onCreate(context: Context, callback: IWebJSCallback?) {
                super.onCreate(context, callback)
                // The event listener is attached in onCreate, after super.onCreate, and only when
                // the registered "eventCallback" bridge is an EventCallbackBridge; otherwise
                // ticket events are not forwarded.
                val eventJs = JsFactory.get("eventCallback") as? EventCallbackBridge
                eventJs?.setOnEventListener(eventCallback)
            }

            override fun onCloseButtonClick() {
                super.onCloseButtonClick()
                callback.onCancel()
                val report = hashMapOf("bind_type" to "bind_mobile", "result" to "cancel")
                PorteH5logUtils.report(BIND_MODULE_NAME, BIND_METHOD_NAME_WEB, report)
            }
        })
    }
}
