package com.landaren.platform.account.sdk.risk.web

import android.app.Activity
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.constant.RiskReportStage
import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.account.sdk.report.PorteReportUtils
import com.landaren.platform.account.sdk.risk.IRiskVerifyCallback
import com.landaren.platform.account.sdk.risk.RiskError
import com.landaren.platform.account.sdk.risk.RiskStage
import com.landaren.platform.account.sdk.ui.DefaultWebEventListener
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.webview.PorteWebViewHelper
import com.landaren.platform.account.sdk.webview.js.IWebNotifyCallback
import com.landaren.platform.account.sdk.webview.js.JsFactory
import com.landaren.platform.account.sdk.webview.js.VerifyCallbackBridge
import com.landaren.platform.account.sdk.webview.js.WebNotifyBridge
import com.landaren.platform.account.sdk.webview.js.WebNotifyData

/**
 * Holds one pending verification at a time; a new openWeb replaces verifyCallback, so an earlier
 * caller receives no result.
 */
internal object RiskWebHelper {

    private var verifyCallback: IRiskVerifyCallback? = null

    /**
     * 开始邮箱与手机号校验
     * 成功后web会通知本地，本地关闭webview并回调上层
     */
    fun openAuthWeb(
        activity: Activity,
        ticket: String,
        actionType: String,
        callback: IRiskVerifyCallback,
    ) {
        val url = getAuthUrl(ticket, actionType)
        this.openWeb(activity, url, callback)
    }

    /**
     * 开始手机号绑定
     */
    fun processBindPhone(
        activity: Activity,
        actionType: String,
        actionTicket: String?,
        status: String?,
        callback: IRiskVerifyCallback,
    ) {
        // The same eight-character tid goes into the cookies and the URL fragment, so the page can
        // match the cookies synced for this session.
        val tid = PorteWebViewHelper.generateRandomSequence(8)
        val cookies = PorteWebViewHelper.getCookieList(tid, actionType, actionTicket, status)
        PorteWebViewHelper.syncCookies(getBindPhoneUrl(tid), cookies, false)
        this.openWeb(activity, getBindPhoneUrl(tid), callback)
    }

    private fun openWeb(
        activity: Activity,
        url: String,
        callback: IRiskVerifyCallback,
    ) {
        // With no web handler registered, the method returns before registering bridges or storing
        // the callback, so the caller is never notified.
        val showWebFun = PorteCustomUIHelper.webHandler ?: return
        // web结果通知
        JsFactory.register(
            "resultCallback",
            WebNotifyBridge(object : IWebNotifyCallback {
                override fun onNotify(data: WebNotifyData) {
                    // Only "bindMobile" notifications are acted on; any other type is ignored and
                    // the web view stays open.
                    if (data.type == "bindMobile") {
                        // 绑定手机结果，回调后关闭web
                        if (data.code == 0) {
                            callbackSuccess()
                        } else {
                            callbackFailed(data.code, data.message.orEmpty())
                        }
                        // The web view is closed after the result callback so the caller sees the
                        // outcome before the page goes away.
                        PorteWebViewHelper.webCallClose()
                    }
                }
            })
        )
        // jssdk校验结果回调
        VerifyCallbackBridge.registerCallback(object : VerifyCallbackBridge.IWebVerifyCallback {
            override fun onSuccess() {
                callbackSuccess()
            }

            override fun onFailed(code: Int, msg: String) {
                callbackFailed(code, msg)
            }
        })
        // The callback is stored after the bridges are registered, but a bridge result can still
        // only reach it once openWeb has set it.
        verifyCallback = callback
        val eventListener = object : DefaultWebEventListener() {
            override fun onCloseButtonClick() {
                super.onCloseButtonClick()
                // Closing by hand reports a cancel and then clears the callback, so a later bridge
                // result for this session reaches nobody.
                verifyCallback?.onCancel(RiskError.WEB_CANCEL.type)
                PorteReportUtils.reportRiskVerify(RiskReportStage.CLOSE_VIEW.stage)
                verifyCallback = null
                PorteH5logUtils.report(
                    "risk", "risk_web", hashMapOf("result" to "cancel")
                )
            }
        }
        showWebFun.invoke(activity, url, false, eventListener)
        // The start stage is reported only after the web view has been requested, and only if the
        // callback has not already been cleared.
        verifyCallback?.onStageChange(RiskStage.WEB_VERIFY_START)
        PorteReportUtils.reportRiskVerify(RiskReportStage.OPEN_VIEW.stage)
    }

    /**
     * The callback is cleared after use, so repeated success or failure notifications reach the
     * caller at most once.
     */
    fun callbackSuccess() {
        PorteWebViewHelper.unRegisterJSBridge()
        verifyCallback?.onSuccess()
        verifyCallback = null
        PorteReportUtils.reportRiskVerify(RiskReportStage.SUCCEED.stage)
        PorteH5logUtils.report(
            "risk", "risk_web", hashMapOf("risk_type" to "bind_mobile", "result" to "success")
        )
    }

    fun callbackFailed(code: Int, msg: String) {
        PorteWebViewHelper.unRegisterJSBridge()
        verifyCallback?.onFailed(code, msg)
        verifyCallback = null
        PorteReportUtils.reportRiskVerify(RiskReportStage.FAILED.stage)
        PorteH5logUtils.report(
            "risk", "risk_web",
            hashMapOf("risk_type" to "bind_mobile", "result" to "failed, code:${code} msg:${msg}")
        )
        // The login-flow error listener is notified on every failure, even when verifyCallback was
        // already null.
        LoginManager.loginFlowErrorListener?.onRiskVerifyError(code, msg)
    }

    private fun getAuthUrl(ticket: String, type: String) =
        (PorteInfo.webPlatBaseUrl
                + "?action_ticket=" + ticket
                + "&action_type=" + type
                + "&client_type=" + PorteInfo.clientType
                + "&game_biz=" + PorteInfo.gameBiz
                + "&app_id=" + PorteInfo.appId
                + "&app_version=" + PorteInfo.appVersion
                + "&layout=2#/security-verification")

    private fun getBindPhoneUrl(tid: String) =
        (PorteInfo.webPlatBaseUrl
                + "?client_type=" + PorteInfo.clientType
                + "&game_biz=" + PorteInfo.gameBiz
                + "&app_id=" + PorteInfo.appId
                + "&app_version=" + PorteInfo.appVersion
                + "&succ_back_type=resultCallback%3AbindMobile"
                + "&fail_back_type=resultCallback%3AbindMobile"
                + "#/bind/mobile?tid=" + tid)
}
