package com.landaRen.sdk.platform.module.shiren.modify

import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameService
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Interchangeable with EmailCaptchaRequest through the shared function type.
 */
class PhoneCaptchaRequest(private val config: ModifyVerifyActivity.VerifyConfig) : Function1<ModifyRealNameService.VerifyCallback, Unit> {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(callback: ModifyRealNameService.VerifyCallback) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, callback)
        } else {
            // Same as the email request but uses the account's mobile number as the destination.
            ModifyRealNameService.phoneCaptcha(config.ticket, config.entity.account.mobile, config.entity.account.name, callback)
        }
    }
}
