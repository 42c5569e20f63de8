/*
 * Turns a failed user-info request into a local network alarm named by requestName and a failure
 * on the callback, with a code derived from the throwable.
 */
package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.ICommonCallback
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.utils.PorteH5logUtils

/**
 * A user-info request that got no answer; [requestName] names it in the report.
 */
internal class UserAccountInfoErrorHandler(
    private val requestName: String,
    private val callback: ICommonCallback?
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        PorteH5logUtils.alarmLocalNetworkError(requestName, throwable.message)
        // The alarm is raised even when callback is null; only the failure report depends on it.
        callback?.onFailed(
            CommonResponse.clientNetErrCode(throwable),
            "网络异常，请检查网络环境后再试"
        )
    }
}
