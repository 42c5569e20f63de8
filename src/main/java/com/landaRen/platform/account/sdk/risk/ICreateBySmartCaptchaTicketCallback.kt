package com.landaren.platform.account.sdk.risk

import com.landaren.platform.account.sdk.entity.GeeVerifyEntity

/**
 * Receives the outcome of creating a smart-captcha verification; exactly one of the two methods is
 * expected per request.
 */
internal interface ICreateBySmartCaptchaTicketCallback {
    fun onSuccess(entity: GeeVerifyEntity)
    fun onFailed(code: Int, msg: String)
}
