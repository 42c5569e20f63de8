package com.landaren.combo.account

import com.landaRen.sdk.platform.callback.LogoutCallback
import com.landaren.combo.interf.IAccountModule
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Adapts the SDK LogoutCallback to role switching; a logout success counts as a switch success.
 */
class MDKCNModuleSwitchRoleCallback(val callback: IAccountModule.ISwitchRoleCallback) : LogoutCallback {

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
        callback.onSuccess("miHoYo sdk switch role success.")
    }

    override fun onFailed(msg: String) {
        m__m?.let {
            if (it.isRedirect(1)) {
                it.invocationDispatch(1, this, *arrayOf(msg))
                return
            }
        }
        // The SDK gives only a message, so failures use the fixed code -999.
        callback.onFailed(-999, RuntimeException(msg))
    }
}
