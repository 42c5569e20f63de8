package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.network.CommonResponse

/**
 * Reports a failed game-token exchange request and forwards a client-side network error code.
 */
internal class LoginByGameTokenErrorHandler(
    private val callback: ILoginCallback? = null
) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        // The message falls back to an empty string when the throwable has none.
        LoginManager.loginRequestErrorReport(PorteInfo.loginBaseUrl, "account/ma-cn-session/app/getTokenByGameToken", it.message ?: "")
        callback?.onFailed(
            CommonResponse.clientNetErrCode(it),
            "网络异常，请检查网络环境后再试"
        )
    }
}
