package com.landaRen.sdk.platform.module.user

import com.torvinor.module.platform.module.user.PersonalInfoViewUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Stateless shared instance, so any caller needing a no-argument close action can pass this same
 * object.
 */
object OpenPersonalInfoClose : (() -> Unit) {
    @JvmField
    var m__m: RuntimeDirector? = null

    override fun invoke() {
        val runtimeDirector = m__m
        // When m__m redirects index 0, the dispatched handler replaces the close call entirely.
        if (runtimeDirector != null) {
            if (runtimeDirector.isRedirect(0)) {
                runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
                return
            }
        }
        PersonalInfoViewUtils.onClose()
    }
}
