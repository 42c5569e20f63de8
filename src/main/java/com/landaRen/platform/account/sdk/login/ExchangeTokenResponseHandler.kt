/*
 * Turns a token-exchange response into a callback: success maps the data to an account, and
 * anything else reports a failure.
 */
package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.IExchangeTokenCallback
import com.landaren.platform.account.sdk.entity.TokenExchangeEntity
import com.landaren.platform.account.sdk.network.CommonResponse

/**
 * 交换token网络请求结果的处理: the exchanged token comes back as an account.
 *
 * @see LoginManager.exchangeToken
 */
internal class ExchangeTokenResponseHandler(
    private val callback: IExchangeTokenCallback?
) : (CommonResponse<TokenExchangeEntity>) -> Unit {
    override fun invoke(response: CommonResponse<TokenExchangeEntity>) {
        if (response.isSuccess()) {
            // Null data gives onSuccess(null), not a failure.
            callback?.onSuccess(response.data?.toAccount())
        } else {
            // A missing code and message fall back to -20010 and a fixed network-error message.
            callback?.onFailed(
                response.retCode ?: -20010,
                response.message ?: "网络异常，请检查网络环境后再试"
            )
        }
    }
}
