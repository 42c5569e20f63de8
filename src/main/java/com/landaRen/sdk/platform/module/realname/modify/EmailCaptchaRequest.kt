package com.landaRen.sdk.platform.module.realname.modify

/**
 * Sends a captcha to the account email and passes the ticket along with it.
 */
internal class EmailCaptchaRequest(private val config: VerifyConfig) :
    (ModifyRealNameService.VerifyCallback) -> Unit {
    override fun invoke(callback: ModifyRealNameService.VerifyCallback) {
        ModifyRealNameService.emailCaptcha(
            config.ticket,
            config.entity.account.email,
            config.entity.account.name,
            callback
        )
    }
}
