package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.network.CommonResponse

/**
 * flash 登录 verify 接口回调
 *
 * @param callback 登录回调
 */
internal class LoginVerifyErrorHandler(
    private val callback: ILoginCallback?
) : (Throwable) -> Unit {

    /**
     * Same reporting as the switch error handler; both hit the same verify endpoint.
     */
    override fun invoke(it: Throwable) {
        LoginManager.loginRequestErrorReport(
            PorteInfo.loginBaseUrl,
            "account/ma-cn-session/app/verify",
            it.message ?: ""
        )
        callback?.onFailed(CommonResponse.clientNetErrCode(it), "网络异常，请检查网络环境后再试")
    }
}
