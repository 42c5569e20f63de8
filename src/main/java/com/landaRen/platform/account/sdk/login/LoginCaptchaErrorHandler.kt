package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.callback.ISendCaptchaCallback
import com.landaren.platform.account.sdk.network.CommonResponse

internal class LoginCaptchaErrorHandler(
    private val callback: ISendCaptchaCallback?
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // Reports the failure against the captcha endpoint first; a null message is sent as an
        // empty string.
        LoginManager.loginRequestErrorReport(
            host = PorteInfo.loginBaseUrl,
            path = "account/ma-cn-verifier/verifier/createLoginCaptcha",
            errMsg = it.message ?: ""
        )
        // Every throwable reaches the caller as a network error code with the same generic
        // message.
        callback?.onFailed(
            CommonResponse.clientNetErrCode(it),
            "网络异常，请检查网络环境后再试"
        )
    }
}
