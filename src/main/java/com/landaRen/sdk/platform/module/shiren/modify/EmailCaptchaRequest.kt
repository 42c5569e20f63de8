package com.landaRen.sdk.platform.module.shiren.modify

import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameService
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Acts as a one-argument function so the layout can request a code without knowing the channel.
 */
class EmailCaptchaRequest(private val config: ModifyVerifyActivity.VerifyConfig) : Function1<ModifyRealNameService.VerifyCallback, Unit> {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(callback: ModifyRealNameService.VerifyCallback) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, callback)
        } else {
            // Sends the captcha to the account's email, passing the ticket and account name
            // alongside; the result arrives through the callback.
            ModifyRealNameService.emailCaptcha(config.ticket, config.entity.account.email, config.entity.account.name, callback)
        }
    }
}
