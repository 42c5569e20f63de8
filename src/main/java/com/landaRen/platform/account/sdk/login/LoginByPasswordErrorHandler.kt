package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.report.PorteReportUtils

/**
 * 用户名密码登录请求出错处理
 */
internal class LoginByPasswordErrorHandler(private val callback: ILoginCallback?) :
    (Throwable) -> Unit {
    /**
     * A transport-level failure with no usable response. It is reported against the password-login
     * path, then the caller gets a client-side network error code.
     */
    override fun invoke(e: Throwable) {
        LoginManager.loginRequestErrorReport(
            PorteInfo.loginBaseUrl, "account/ma-cn-passport/app/loginByPassword",
            e.message ?: ""
        )
        // 用户名密码登录请求出错
        callback?.onFailed(
            CommonResponse.clientNetErrCode(e),
            "网络异常，请检查网络环境后再试"
        )
        // A failed login is reported here as well, as in the response handler.
        PorteReportUtils.reportLoginFinishFailed(LoginType.PWD_LOGIN.type)
    }
}
