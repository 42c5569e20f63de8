package com.landaRen.sdk.platform.entity

/**
 * Adds the captcha to the ticket and action type inherited from EmailCaptchaRequest.
 */
open class VerifyEmailCaptchaRequest(
    actionTicket: String,
    actionType: String,
    val captcha: String,
) : EmailCaptchaRequest(actionTicket, actionType)
