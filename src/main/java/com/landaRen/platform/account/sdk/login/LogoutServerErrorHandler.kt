package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.ILogoutCallback
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.utils.PorteH5logUtils

/**
 * 服务端销毁登录态验证 API 网络错误信息
 *
 * @param callback 登出回调
 */
internal class LogoutServerErrorHandler(
    private val callback: ILogoutCallback?
) : (Throwable) -> Unit {

    /**
     * Network failures raise a local alarm and map the throwable to a client network error code.
     */
    override fun invoke(it: Throwable) {
        PorteH5logUtils.alarmLocalNetworkError("logout", it.message)
        callback?.onFailed(
            CommonResponse.clientNetErrCode(it),
            "网络异常，请检查网络环境后再试"
        )
    }
}
