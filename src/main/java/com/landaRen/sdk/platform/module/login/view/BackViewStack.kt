package com.landaRen.sdk.platform.module.login.view

import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Process-wide holder for one back-stack view name. Slot 0 of m__m replaces the getter and slot 1
 * replaces the setter.
 */
object BackViewStack {
    @JvmField
    var m__m: RuntimeDirector? = null

    var backStackView: String? = null
        get() {
            if (m__m?.isRedirect(0) == true) {
                return m__m?.invocationDispatch(0, this, *ArrayHelper.EMPTY) as String?
            }
            return field
        }
        set(value) {
            if (m__m?.isRedirect(1) == true) {
                m__m?.invocationDispatch(1, this, value)
                return
            }
            field = value
        }
}
