package com.landaRen.sdk.platform.module.user

import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

object TokenInvalidSuccess : (() -> Unit) {
    @JvmField
    var m__m: RuntimeDirector? = null

    @Suppress("OverridingDeprecatedMember")
    override fun invoke() {
        val runtimeDirector = m__m
        if (runtimeDirector != null) {
            if (runtimeDirector.isRedirect(0)) {
                runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
                return
            }
        }
        // Reports the token-invalid outcome as a success with a reason string; nothing happens
        // when no callback is registered.
        UserManager.mCallback?.onSuccess("token invalid")
    }
}
