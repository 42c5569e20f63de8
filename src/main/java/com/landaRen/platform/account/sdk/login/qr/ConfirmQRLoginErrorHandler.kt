package com.landaren.platform.account.sdk.login.qr

import com.landaren.platform.account.sdk.callback.IQRLoginCallback
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.report.PorteReportUtils
import com.landaren.platform.account.sdk.utils.PorteH5logUtils

/**
 * Failure callback for the confirm-QR-login request; every throwable is treated as a client-side
 * network error and reported with finish status 2.
 */
internal class ConfirmQRLoginErrorHandler(private val callback: IQRLoginCallback?): (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        PorteH5logUtils.alarmLocalNetworkError("confirmQRLogin", it.message)
        PorteReportUtils
            .reportConfirmQRLoginFinish(2, PorteQRLoginManager.scannedAppInfo?.clientType)
        callback?.onFailed(CommonResponse.clientNetErrCode(it), "网络异常，请检查网络环境后再试")
    }

}
