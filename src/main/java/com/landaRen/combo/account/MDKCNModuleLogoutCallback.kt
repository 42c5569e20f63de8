package com.landaren.combo.account

import com.landaRen.sdk.platform.callback.LogoutCallback
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaren.combo.interf.IAccountModule
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * The callback is nullable, so logout can run without anyone to notify; the cloud-game logout
 * still happens in that case.
 */
class MDKCNModuleLogoutCallback(val callback: IAccountModule.ILogoutCallback?) : LogoutCallback {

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
        // The cloud-game session is logged out before the caller hears of success.
        LoginManager.getInstance().logoutWithCloudGame()
        callback?.onSuccess("miHoYo sdk logout success.")
    }

    override fun onFailed(desc: String?) {
        m__m?.let {
            if (it.isRedirect(1)) {
                it.invocationDispatch(1, this, *arrayOf(desc))
                return
            }
        }
        // Failures always report code 0, because the SDK gives only a description.
        callback?.onFailed(0, RuntimeException(desc))
    }
}
