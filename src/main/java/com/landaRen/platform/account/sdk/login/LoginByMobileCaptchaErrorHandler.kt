package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.report.PorteReportUtils

/**
 * Handles a transport failure of the SMS-captcha login request.
 */
internal class LoginByMobileCaptchaErrorHandler(
    private val callback: ILoginCallback?
) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        // The endpoint path is reported together with the base URL and the error message, or empty
        // if none.
        LoginManager.loginRequestErrorReport(PorteInfo.loginBaseUrl, "account/ma-cn-passport/app/loginByMobileCaptcha", it.message ?: "")
        callback?.onFailed(
            CommonResponse.clientNetErrCode(it),
            "网络异常，请检查网络环境后再试"
        )
        // Also records the SMS login as finished with failure.
        PorteReportUtils.reportLoginFinishFailed(LoginType.SMS_LOGIN.type)
    }
}
