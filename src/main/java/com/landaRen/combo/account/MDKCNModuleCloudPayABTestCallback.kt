package com.landaren.combo.account

import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.interf.IAccountModule
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Wraps the caller's login callback so a successful cloud login also starts the cloud pay A/B test
 * request.
 */
class MDKCNModuleCloudPayABTestCallback(private val callback: IAccountModule.ILoginCallback) : IAccountModule.ILoginCallback {
    override fun onSuccess(message: String?, entity: IAccountModule.ComboLoginResponseEntity?) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, message, entity)
            return
        }
        // The caller is notified before the A/B test request starts, so a slow or failing request
        // cannot delay the login result.
        callback.onSuccess(message, entity)

        // Skipped silently when no pay platform is registered.
        ComboInternal.payPlatformInternal()?.startRequestPayABTestForCloud()
    }

    override fun onFailed(code: Int, e: java.lang.Exception?) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, code, e)
            return
        }
        // Failure and cancel are forwarded unchanged; no A/B test request is made for them.
        callback.onFailed(code, e)
    }

    override fun onCancel() {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY)
            return
        }
        callback.onCancel()
    }

    companion object {
        // Hotfix redirect hook, set at runtime
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
