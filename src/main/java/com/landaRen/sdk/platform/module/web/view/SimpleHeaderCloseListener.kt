package com.landaRen.sdk.platform.module.web.view

import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Default close action for SimpleHeaderView; it does nothing, so the close button has no effect
 * until a listener is assigned.
 */
object SimpleHeaderCloseListener : (() -> Unit) {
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
        /* do nothing */
    }
}
