package com.landaren.platform.account.sdk.risk

import com.landaren.platform.account.sdk.entity.GeeVerifyEntity
import com.landaren.platform.account.sdk.network.CommonResponse

/**
 * Turns a captcha-ticket response into a callback: a missing body counts as a parameter error even
 * when the response reports success.
 */
internal class RiskManagerCreateBySmartCaptchaTicketSuccess(
    private val callback: ICreateBySmartCaptchaTicketCallback?
) : (CommonResponse<GeeVerifyEntity>) -> Unit {
    override fun invoke(it: CommonResponse<GeeVerifyEntity>) {
        if (it.isSuccess()) {
            // A successful response with null data is reported with an empty message and returns
            // before onSuccess.
            val body = it.data ?: run {
                callback?.onFailed(RiskError.REQUEST_GEETEST_PARAM_ERROR.type, "")
                return
            }
            callback?.onSuccess(body)
        } else {
            // Prefers the server's code and message; missing ones become the parameter-error code
            // and an empty string.
            callback?.onFailed(
                it.retCode ?: RiskError.REQUEST_GEETEST_PARAM_ERROR.type,
                it.message ?: ""
            )
        }
    }
}
