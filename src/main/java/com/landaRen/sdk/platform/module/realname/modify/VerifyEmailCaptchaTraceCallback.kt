package com.landaRen.sdk.platform.module.realname.modify

import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Wraps a verify callback so each email-captcha outcome is traced before being forwarded; the
 * trace call always runs first.
 */
internal class VerifyEmailCaptchaTraceCallback(
    private val callback: ModifyRealNameService.VerifyCallback
) : ModifyRealNameService.VerifyCallback {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun onSuccess() {
        m__m?.let {
            if (it.isRedirect(0)) {
                it.invocationDispatch(0, this, *ArrayHelper.EMPTY)
                return
            }
        }
        // Success is traced with code 14 under the current realname type.
        MDKInternalTracker.traceRealName(ModifyRealNameService.REALNAME_TYPE, 14)
        callback.onSuccess()
    }

    override fun onTicketExpired() {
        m__m?.let {
            if (it.isRedirect(1)) {
                it.invocationDispatch(1, this, *ArrayHelper.EMPTY)
                return
            }
        }
        // Expiry and failure share trace code 15, so the trace alone cannot tell them apart; the
        // wrapped callback still receives the distinct event.
        MDKInternalTracker.traceRealName(ModifyRealNameService.REALNAME_TYPE, 15)
        callback.onTicketExpired()
    }

    override fun onFailed() {
        m__m?.let {
            if (it.isRedirect(2)) {
                it.invocationDispatch(2, this, *ArrayHelper.EMPTY)
                return
            }
        }
        MDKInternalTracker.traceRealName(ModifyRealNameService.REALNAME_TYPE, 15)
        callback.onFailed()
    }
}
