package com.landaren.platform.account.sdk.login.qr

import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.callback.IFetchQRStatusCallback
import com.landaren.platform.account.sdk.constant.LogoutType
import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.report.PorteReportUtils
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.account.sdk.utils.PorteLogUtils

internal class PassportQRScanResultHandler(private val callback: IFetchQRStatusCallback?,
                              private val passportQRUrl: String) :
    (CommonResponse<ScanQRLoginEntity>) -> Unit {
    /**
     * Handles the scan-QR-login response; reports status 1 on success and 2 on any failure.
     */
    override fun invoke(it: CommonResponse<ScanQRLoginEntity>) {
        if (it.isSuccess) {
            // A successful response without data is reported to the caller as a failure.
            if (it.data == null) {
                PorteLogUtils.reportWarning("scanQRLogin response data null!")
                PorteReportUtils.reportFetchQRStatusFinish(2, it.data?.clientType)
                callback?.onFailed(-20010, "网络异常，请检查网络环境后再试")
            } else {
                callback?.onSuccess(passportQRUrl, it.data)
                // Stored after the success callback; the confirm error handler reads clientType
                // from it when reporting.
                PorteQRLoginManager.scannedAppInfo = it.data
                PorteReportUtils.reportFetchQRStatusFinish(1, it.data?.clientType)
            }
        } else {
            // An invalid token logs the user out before failing, through the custom logout handler
            // when one is set, otherwise through LoginManager.
            if (it.isTokenInvalid) {
                PorteCustomUIHelper.logoutHandler?.let { logVoid ->
                    logVoid.invoke(LogoutType.TOKEN, PorteAccountManager.getLoggedAccount())
                } ?: LoginManager.logout(LogoutType.TOKEN, PorteAccountManager.getLoggedAccount(), null)
                PorteReportUtils
                    .reportFetchQRStatusFinish(2, it.data?.clientType)
                // Falls back to -100 when the server gives no code.
                callback?.onFailed(it.retCode ?: -100, it.message ?: "登录态失效，请重新登录")
            } else {
                PorteReportUtils
                    .reportFetchQRStatusFinish(2, it.data?.clientType)
                // Any other failure falls back to -20010 and a network-error message.
                callback?.onFailed(it.retCode ?: -20010, it.message ?: "网络异常，请检查网络环境后再试")
            }
        }
    }

}
