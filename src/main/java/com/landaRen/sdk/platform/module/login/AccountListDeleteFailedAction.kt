package com.landaRen.sdk.platform.module.login

import com.landaren.combo.interf.INormalCallback
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Deletion failure reaches the caller as code -1 with an empty exception; a null callback gets
 * nothing.
 */
class AccountListDeleteFailedAction(
    private val callback: INormalCallback?
) : Function0<Unit> {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke() {
        m__m?.let {
            if (it.isRedirect(0)) {
                it.invocationDispatch(0, this, *ArrayHelper.EMPTY)
                return
            }
        }
        callback?.onFailed(-1, Exception())
    }
}
