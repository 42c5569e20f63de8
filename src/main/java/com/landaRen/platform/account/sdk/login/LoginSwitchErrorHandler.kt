package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.network.CommonResponse

/**
 * 切换用户 flash 登录 verify 接口回调
 *
 * @param callback 登录回调
 */
internal class LoginSwitchErrorHandler(
    private val callback: ILoginCallback?
) : (Throwable) -> Unit {

    /**
     * Reports the verify endpoint path so transport failures show up in the login error log, then
     * fails with a client network code.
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
