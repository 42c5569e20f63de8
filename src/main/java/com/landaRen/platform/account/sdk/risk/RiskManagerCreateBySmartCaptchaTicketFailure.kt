package com.landaren.platform.account.sdk.risk

import com.landaren.platform.account.sdk.utils.PorteH5logUtils

/**
 * Transport failure while creating the captcha ticket; reported with the parameter-error code, not
 * a network code.
 */
internal class RiskManagerCreateBySmartCaptchaTicketFailure(
    private val callback: ICreateBySmartCaptchaTicketCallback?
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        PorteH5logUtils.alarmLocalNetworkError("createBySmartCaptchaTicket", it.message)
        callback?.onFailed(
            RiskError.REQUEST_GEETEST_PARAM_ERROR.type,
            it.message ?: "网络异常，请检查网络环境后再试"
        )
    }
}
