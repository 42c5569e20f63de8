package com.landaren.platform.account.sdk.login.tap

import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.account.sdk.login.tap.web.TapLoginReport
import com.landaren.platform.account.sdk.network.CommonResponse

/**
 * Handles transport errors for the same request; every path ends in exactly one onFailed call.
 */
internal class TapVerifyErrorHandler(
    private val callback: ILoginCallback,
) : (Throwable) -> Unit{
    override fun invoke(it: Throwable) {
        TapLoginReport.reportTapLoginFailed()
        // The path string is only a report label and is not used to build the request.
        LoginManager.loginRequestErrorReport(
            PorteInfo.loginBaseUrl,
            "account/ma-cn-passport/app/loginByThirdparty",
            it.message ?: ""
        )
        // Maps the throwable to a client code, e.g. a timeout gives -20016.
        callback.onFailed(
            CommonResponse.clientNetErrCode(it),
            "网络异常，请检查网络环境后再试"
        )
    }
}
