package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.ICrossLoginCallback
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.utils.PorteH5logUtils

/**
 * 创建cross login token接口请求失败的处理
 *
 * [callback] 接口调用的callback
 *
 * @see LoginManager.createCrossToken
 */
internal class CreateCrossTokenErrorHandler(
    private val callback: ICrossLoginCallback
) : (Throwable) -> Unit {
    /**
     * Reports the failed request by name, then passes a code derived from the throwable.
     */
    override fun invoke(throwable: Throwable) {
        // h5log上报接口请求失败
        PorteH5logUtils.alarmLocalNetworkError(
            "createCrossLoginToken",
            throwable.message
        )
        // callback is non-null here, so a failure always reaches the caller.
        callback.onFailed(
            CommonResponse.clientNetErrCode(throwable),
            "网络异常，请检查网络环境后再试"
        )
    }
}
