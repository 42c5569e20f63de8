package com.landaren.combo.account

import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Used as a plain function value, this returns a new MDKCNModuleNotifyCallback on each call unless
 * redirected.
 */
object MDKCNModuleNotifyCallbackFactory : () -> MDKCNModuleNotifyCallback {

    @JvmField
    var m__m: RuntimeDirector? = null

    override fun invoke(): MDKCNModuleNotifyCallback {
        m__m?.let {
            if (it.isRedirect(0)) {
                return it.invocationDispatch(0, this, *ArrayHelper.EMPTY) as MDKCNModuleNotifyCallback
            }
        }
        return MDKCNModuleNotifyCallback()
    }
}
