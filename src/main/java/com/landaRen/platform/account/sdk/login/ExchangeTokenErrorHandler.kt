package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.IExchangeTokenCallback
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.utils.PorteH5logUtils

/**
 * 交换token网络请求error的处理
 *
 * [callback] 交换token的对外callback
 *
 * @see LoginManager.exchangeToken
 */
internal class ExchangeTokenErrorHandler(
    private val callback: IExchangeTokenCallback?
) : (Throwable) -> Unit {
    /**
     * Logged even when callback is null; only the callback call is skipped.
     */
    override fun invoke(throwable: Throwable) {
        // h5log上报接口请求失败
        PorteH5logUtils.alarmLocalNetworkError(
            "exchangeToken",
            throwable.message
        )
        // Same code and text as the other network error handlers.
        callback?.onFailed(
            CommonResponse.clientNetErrCode(throwable),
            "网络异常，请检查网络环境后再试"
        )
    }
}
