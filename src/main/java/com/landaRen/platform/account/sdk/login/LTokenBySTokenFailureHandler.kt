package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.IRefreshTokenCallback
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.utils.PorteH5logUtils

/**
 * Network-level failure for the ltoken exchange; the error code comes from the throwable, the
 * message is always the generic one.
 */
internal class LTokenBySTokenFailureHandler constructor(
    private val callback: IRefreshTokenCallback?
) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        PorteH5logUtils.alarmLocalNetworkError("getLTokenBySToken", it.message)
        callback?.onFailed(
            CommonResponse.clientNetErrCode(it),
            "网络异常，请检查网络环境后再试"
        )
    }

}
