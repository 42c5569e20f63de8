package com.landaRen.sdk.platform.module.login.reactive

import com.landaRen.sdk.platform.callback.RealNameCallback
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Real-name callback whose unpatched methods do nothing; any behaviour comes only from a
 * redirected slot.
 */
class `ReactivateAccountActivity$goRealNameOrBack$1` : RealNameCallback {

    companion object {
        // Hotfix redirect hook, assigned by the patch runtime
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * Slot 1 is failure and slot 0 is success, the reverse of declaration order, so patches must
     * keep this numbering.
     */
    override fun onFailed() {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
        }
    }

    override fun onSuccess() {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
        }
    }
}
