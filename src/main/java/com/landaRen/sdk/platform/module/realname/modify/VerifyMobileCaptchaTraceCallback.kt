package com.landaRen.sdk.platform.module.realname.modify

import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Mobile-captcha counterpart of the email trace wrapper, using codes 7 for success and 8 for
 * expiry or failure.
 */
internal class VerifyMobileCaptchaTraceCallback(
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
        MDKInternalTracker.traceRealName(ModifyRealNameService.REALNAME_TYPE, 7)
        callback.onSuccess()
    }

    override fun onTicketExpired() {
        m__m?.let {
            if (it.isRedirect(1)) {
                it.invocationDispatch(1, this, *ArrayHelper.EMPTY)
                return
            }
        }
        // Expired ticket and failure both log code 8; only the forwarded callback distinguishes
        // them.
        MDKInternalTracker.traceRealName(ModifyRealNameService.REALNAME_TYPE, 8)
        callback.onTicketExpired()
    }

    override fun onFailed() {
        m__m?.let {
            if (it.isRedirect(2)) {
                it.invocationDispatch(2, this, *ArrayHelper.EMPTY)
                return
            }
        }
        MDKInternalTracker.traceRealName(ModifyRealNameService.REALNAME_TYPE, 8)
        callback.onFailed()
    }
}
