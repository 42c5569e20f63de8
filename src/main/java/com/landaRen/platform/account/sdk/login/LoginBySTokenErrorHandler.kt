package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.network.CommonResponse

/**
 * 本地Stoken换token登录的请求异常处理
 */
internal class LoginBySTokenErrorHandler(private val callback: ILoginCallback?) :
    (Throwable) -> Unit {

    /**
     * Reports the failed token-exchange request, then returns a client network error code. Unlike
     * password login, no login-finish failure is reported.
     */
    override fun invoke(e: Throwable) {
        LoginManager.loginRequestErrorReport(
            PorteInfo.loginBaseUrl,
            "account/ma-cn-session/app/getTokenBySToken", e.message ?: ""
        )
        callback?.onFailed(
            CommonResponse.clientNetErrCode(e),
            "网络异常，请检查网络环境后再试"
        )
    }
}
