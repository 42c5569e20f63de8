package com.landaren.platform.account.sdk.risk.web

import android.app.Activity
import android.net.Uri
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.callback.IUnlockAccountCallback
import com.landaren.platform.account.sdk.constant.AccountLockStage
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.report.PorteReportUtils
import com.landaren.platform.account.sdk.report.PorteUITracking
import com.landaren.platform.account.sdk.ui.DefaultWebEventListener
import com.landaren.platform.account.sdk.ui.IPorteDialogEventListener
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.webview.PorteWebViewHelper
import com.landaren.platform.account.sdk.webview.js.IWebNotifyCallback
import com.landaren.platform.account.sdk.webview.js.JsFactory
import com.landaren.platform.account.sdk.webview.js.WebNotifyBridge
import com.landaren.platform.account.sdk.webview.js.WebNotifyData
import retrofit2.Response

object UnLockWebHelper {

    /**
     * Shows the unlock dialog when the response reports a locked account (or has no body).
     * Returns true if the dialog was shown, false otherwise.
     */
    fun <T> dealAccountLock(
        context: Activity,
        response: Response<CommonResponse<T>>,
        mobile: String,
        reLogin: () -> Unit,
        failCallback: () -> Unit
    ): Boolean {
        // A null body counts as locked too: only an explicit false from isAccountLock skips the
        // dialog.
        if (response.body()?.isAccountLock() == false) {
            return false
        }
        PorteCustomUIHelper.unlockAccountDialogHandler?.let {
            PorteUITracking.reportAccountLock(AccountLockStage.OPEN_ACCOUNT_LOCK_DIALOG.stage)
            it.invoke(
                context,
                "账号已锁定",
                "当前账号已锁定，需要先解除锁定才能正常登录",
                "取消",
                "去解锁",
                object : IPorteDialogEventListener {
                    override fun onNegativeButtonClick() {
                        PorteH5logUtils.report(
                            "login", "deal_account_lock", hashMapOf(
                                "msg" to "cancel account lock"
                            )
                        )
                        // Every exit from the lock flow (cancel here, success or cancel after the
                        // web page) reports the login as not finished successfully.
                        PorteReportUtils.reportLoginFinish(false)
                        failCallback()
                    }

                    override fun onPositiveButtonClick() {
                        PorteH5logUtils.report(
                            "login", "deal_account_lock", hashMapOf(
                                "msg" to "open account lock"
                            )
                        )
                        PorteUITracking.reportAccountLock(AccountLockStage.CLICK_LOCK_ACCOUNT.stage)
                        openUnlockAccountWeb(context, object : IUnlockAccountCallback {
                            override fun onSuccess() {
                                PorteReportUtils.reportLoginFinish(false)
                                reLogin()
                            }

                            override fun onCancel() {
                                PorteReportUtils.reportLoginFinish(false)
                                failCallback()
                            }
                        }, mobile)
                    }
                }
            )
        } ?: return false
        return true
    }

    private fun  openUnlockAccountWeb(activity: Activity, callback: IUnlockAccountCallback, account:String) {
        val webHandler = PorteCustomUIHelper.webHandler ?: run {
            callback.onCancel()
            return
        }
        val url =
            "${PorteInfo.webPlatBaseUrl}?client_type=${PorteInfo.clientType}&game_biz=${PorteInfo.gameBiz}&app_id=${PorteInfo.appId}&app_version=${PorteInfo.appVersion}&succ_back_type=resultCallback%3Aunlock&fail_back_type=resultCallback%3Aunlock#/account/unlock"

        // The account is appended after the fragment, so it becomes part of the hash route rather
        // than the server query string; an empty account leaves the base URL unchanged.
        val unlockingUrl = if (account.isNotEmpty()) {
            "$url?account=${Uri.encode(account)}"
        } else {
            url
        }

        val webNotifyCallback = object : IWebNotifyCallback {
            override fun onNotify(data: WebNotifyData) {
                // Only "unlock" notifications end the flow; any other type is ignored and the page
                // stays open.
                if (data.type == "unlock") {
                    // The bridge is unregistered before the callback so a second "unlock" notify
                    // cannot fire the result twice through this page.
                    PorteWebViewHelper.unRegisterJSBridge()
                    // Code 0 means unlocked; any other code is treated as a cancel, not an error.
                    if (data.code == 0) {
                        PorteH5logUtils.report(
                            "login", "open_unlock_web", hashMapOf(
                                "msg" to "unlock account success"
                            )
                        )
                        callback.onSuccess()
                    } else {
                        PorteH5logUtils.report(
                            "login", "open_unlock_web", hashMapOf(
                                "msg" to "unlock account cancel"
                            )
                        )
                        callback.onCancel()
                    }
                    // The page is closed only after the result callback has run.
                    PorteWebViewHelper.webCallClose()
                }
            }
        }
        // Registered under the name that succ_back_type and fail_back_type point to, so the page's
        // result reaches webNotifyCallback.
        JsFactory.register("resultCallback", WebNotifyBridge(webNotifyCallback))

        webHandler.invoke(activity, unlockingUrl, false, object : DefaultWebEventListener() {
            override fun onCloseButtonClick() {
                super.onCloseButtonClick()
                PorteH5logUtils.report(
                    "login", "open_unlock_web", hashMapOf(
                        "msg" to "close unlock web"
                    )
                )
                // Closing the page by hand reports a cancel; super runs first so the bridge is
                // unregistered when multiple is false.
                callback.onCancel()
            }
        })
    }

}
