package com.landaRen.sdk.platform.module.realname.modify

internal class EmailCaptchaVerifier(private val config: VerifyConfig) :
    (String, ModifyRealNameService.VerifyCallback) -> Unit {
    /**
     * Checks the typed code against the same ticket that was used to request it.
     */
    override fun invoke(captcha: String, callback: ModifyRealNameService.VerifyCallback) {
        ModifyRealNameService.verifyEmailCaptcha(config.ticket, captcha, callback)
    }
}
