package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.ICrossLoginCallback
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.utils.PorteH5logUtils

/**
 * 通过游戏token创建cross login token接口请求失败的处理
 *
 * [callback] 接口调用的callback
 *
 * @see LoginManager.createCrossTokenByGameToken
 */
internal class CreateCrossTokenByGameTokenErrorHandler(
    private val callback: ICrossLoginCallback
) : (Throwable) -> Unit {
    /**
     * Same reporting as the cross token error handler, under this request's own name.
     */
    override fun invoke(throwable: Throwable) {
        // h5log上报接口请求失败
        PorteH5logUtils.alarmLocalNetworkError(
            "createCrossLoginTokenByGameToken",
            throwable.message
        )
        // The code comes from the throwable and the message is fixed.
        callback.onFailed(
            CommonResponse.clientNetErrCode(throwable),
            "网络异常，请检查网络环境后再试"
        )
    }
}
