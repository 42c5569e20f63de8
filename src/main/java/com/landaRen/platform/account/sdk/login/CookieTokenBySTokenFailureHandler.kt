package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.IRefreshTokenCallback
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.utils.PorteH5logUtils

/**
 * Network-level failure of the cookie token request; only the log tag differs from the V1 handler,
 * and the caller always sees the same generic message.
 */
internal class CookieTokenBySTokenFailureHandler constructor(
    private val callback: IRefreshTokenCallback?
) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        PorteH5logUtils.alarmLocalNetworkError("getCookieTokenBySToken", it.message)
        callback?.onFailed(
            CommonResponse.clientNetErrCode(it),
            "网络异常，请检查网络环境后再试"
        )
    }

}
