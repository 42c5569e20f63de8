package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.IRefreshTokenCallback
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.utils.PorteH5logUtils

/**
 * Differs from LTokenBySTokenFailureHandler only by its log tag.
 */
internal class LTokenBySTokenV1FailureHandler constructor(
    private val callback: IRefreshTokenCallback?
) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        PorteH5logUtils.alarmLocalNetworkError("getLTokenBySTokenV1", it.message)
        callback?.onFailed(
            CommonResponse.clientNetErrCode(it),
            "网络异常，请检查网络环境后再试"
        )
    }

}
