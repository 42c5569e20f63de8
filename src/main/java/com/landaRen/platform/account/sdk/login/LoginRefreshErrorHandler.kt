package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.network.CommonResponse

/**
 * 刷新请求出错的处理
 */
internal class LoginRefreshErrorHandler(private val callback: ILoginCallback?) :
    (Throwable) -> Unit {
    /**
     * Reports the failed user-info request, then returns a client network error code with the
     * generic network message.
     */
    override fun invoke(e: Throwable) {
        LoginManager.loginRequestErrorReport(
            PorteInfo.loginBaseUrl, "account/ma-cn-session/app/getUserInfo",
            e.message ?: ""
        )
        callback?.onFailed(
            CommonResponse.clientNetErrCode(e),
            "网络异常，请检查网络环境后再试"
        )
    }

}
