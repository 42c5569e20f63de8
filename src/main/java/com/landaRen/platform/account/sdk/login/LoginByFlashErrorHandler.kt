package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.constant.OneKeyLoginErrCode
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.network.NetworkProgress
import com.landaren.platform.account.sdk.report.PorteReportUtils

/**
 * Handles a transport failure of the one-key login request, as opposed to a server reply.
 */
internal class LoginByFlashErrorHandler(
    private val callback: ILoginCallback? = null
) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        NetworkProgress.listener?.onNetworkStop()
        // A throwable without a message is reported with an empty string.
        LoginManager.loginRequestErrorReport(PorteInfo.loginBaseUrl, "account/ma-cn-passport/app/loginByFlash", it.message ?: "")
        // The code is derived from the throwable, while the shown message is always the fixed
        // network text.
        callback?.onFailed(
            CommonResponse.clientNetErrCode(it),
            "网络异常，请检查网络环境后再试"
        )
        PorteReportUtils.reportOneKeyLoginError(
            OneKeyLoginErrCode.NETWORK.code,
            it.toString()
        )
    }
}
