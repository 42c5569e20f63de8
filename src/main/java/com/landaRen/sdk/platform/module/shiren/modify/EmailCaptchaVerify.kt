package com.landaRen.sdk.platform.module.shiren.modify

import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameService
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Paired with EmailCaptchaRequest and shares the same ticket from config.
 */
class EmailCaptchaVerify(private val config: ModifyVerifyActivity.VerifyConfig): Function2<String, ModifyRealNameService.VerifyCallback, Unit> {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(captcha: String, callback: ModifyRealNameService.VerifyCallback) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, captcha, callback)
        } else {
            // Only the ticket and the typed code are sent; the email address is not repeated here.
            ModifyRealNameService.verifyEmailCaptcha(config.ticket, captcha, callback)
        }
    }
}
