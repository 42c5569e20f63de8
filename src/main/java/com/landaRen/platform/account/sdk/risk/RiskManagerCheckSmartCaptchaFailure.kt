package com.landaren.platform.account.sdk.risk

import com.landaren.platform.account.sdk.utils.PorteH5logUtils

/**
 * Network-error handler for the smart-captcha check; the callback may be null, in which case only
 * the log runs.
 */
internal class RiskManagerCheckSmartCaptchaFailure(
    private val callback: ICheckSmartCaptchaCallback?
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        PorteH5logUtils.alarmLocalNetworkError("checkSmartCaptcha", it.message)
        // Falls back to the generic network message only when the throwable carries no message.
        callback?.onFailed(
            RiskError.VERIFY_GEETEST_RESULT_ERROR.type,
            it.message ?: "网络异常，请检查网络环境后再试"
        )
    }
}
