package com.landaRen.sdk.platform.module.realname.modify

/**
 * Sends a captcha to the account mobile number and passes the ticket along with it.
 */
internal class PhoneCaptchaRequest(private val config: VerifyConfig) :
    (ModifyRealNameService.VerifyCallback) -> Unit {
    override fun invoke(callback: ModifyRealNameService.VerifyCallback) {
        ModifyRealNameService.phoneCaptcha(
            config.ticket,
            config.entity.account.mobile,
            config.entity.account.name,
            callback
        )
    }
}
