package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.IRefreshTokenCallback
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.utils.PorteH5logUtils

/**
 * Same as the non-V1 failure handler except the log tag, which keeps alarms for the two endpoints
 * apart.
 */
internal class CookieTokenBySTokenV1FailureHandler constructor(
    private val callback: IRefreshTokenCallback?
) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        PorteH5logUtils.alarmLocalNetworkError("getCookieTokenBySTokenV1", it.message)
        callback?.onFailed(
            CommonResponse.clientNetErrCode(it),
            "网络异常，请检查网络环境后再试"
        )
    }

}
