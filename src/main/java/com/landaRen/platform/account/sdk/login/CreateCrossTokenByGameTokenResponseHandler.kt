package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.ICrossLoginCallback
import com.landaren.platform.account.sdk.entity.CrossLoginTokenEntity
import com.landaren.platform.account.sdk.network.CommonResponse

/**
 * 通过游戏token创建cross login token接口的响应处理
 *
 * [callback] 接口调用的callback
 *
 * @see LoginManager.createCrossTokenByGameToken
 */
internal class CreateCrossTokenByGameTokenResponseHandler(
    private val callback: ICrossLoginCallback
) : (CommonResponse<CrossLoginTokenEntity>) -> Unit {

    /**
     * Success can still hand over a null url when data or url is missing.
     */
    override fun invoke(t: CommonResponse<CrossLoginTokenEntity>) {
        if (t.isSuccess()) {
            callback.onSuccess(t.data?.url)
        } else {
            // Missing code or message fall back to -20010 and the network text.
            callback.onFailed(
                t.retCode ?: -20010,
                t.message ?: "网络异常，请检查网络环境后再试"
            )
        }
    }
}
