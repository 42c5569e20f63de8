package com.landaRen.sdk.platform.entity

/**
 * Extends EmailCaptchaRequest as well, so it carries the same ticket and action type.
 */
open class VerifyMobileCaptchaRequest(
    actionTicket: String,
    actionType: String,
    val captcha: String,
) : EmailCaptchaRequest(actionTicket, actionType)
