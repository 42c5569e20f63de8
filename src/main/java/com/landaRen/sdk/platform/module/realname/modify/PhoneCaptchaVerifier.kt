package com.landaRen.sdk.platform.module.realname.modify

internal class PhoneCaptchaVerifier(private val config: VerifyConfig) :
    (String, ModifyRealNameService.VerifyCallback) -> Unit {
    /**
     * Checks the typed code against the same ticket that was used to request it.
     */
    override fun invoke(captcha: String, callback: ModifyRealNameService.VerifyCallback) {
        ModifyRealNameService.verifyMobileCaptcha(config.ticket, captcha, callback)
    }
}
