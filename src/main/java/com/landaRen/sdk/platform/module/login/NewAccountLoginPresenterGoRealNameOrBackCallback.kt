package com.landaRen.sdk.platform.module.login

import com.landaRen.sdk.platform.callback.RealNameCallback
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Real-name callback whose success and failure paths do nothing unless a runtime patch redirects
 * them.
 */
class NewAccountLoginPresenterGoRealNameOrBackCallback : RealNameCallback {



    /**
     * With no redirect, finishing real-name verification leaves the UI untouched.
     */
    override fun onSuccess() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }
    }

    override fun onFailed() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
            return
        }
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
