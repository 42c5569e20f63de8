package com.landaren.combo.account

import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.view.ProgressViewUtils
import com.landaren.combo.interf.IAccountModule
import com.landaren.combo.interf.IUAModule
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Handles the agreement prompt shown after cloud-game login. Skip and accept both complete the
 * login with the stored entity; refuse cancels and logs out.
 */
class MDKCNModuleCloudLoginUACallback(private val callback: IAccountModule.ILoginCallback, private val comboLoginResponseEntity: IAccountModule.ComboLoginResponseEntity) : IUAModule.IUACallback {
    override fun onShown() {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }
        // When the prompt appears, only the progress view is hidden; the login result is still
        // pending.
        ProgressViewUtils.hide(SDKConfig.getInstance().activity)
    }

    override fun onSkip(reason: String) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, reason)
            return
        }
        // Skipping the prompt counts as success, the same as accepting it.
        callback.onSuccess("login success after cloud game login", comboLoginResponseEntity)
        ProgressViewUtils.hide(SDKConfig.getInstance().activity)
    }

    override fun onAccept() {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY)
            return
        }
        callback.onSuccess("login success after cloud game login", comboLoginResponseEntity)
        ProgressViewUtils.hide(SDKConfig.getInstance().activity)
    }

    override fun onRefuse() {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, this, *ArrayHelper.EMPTY)
            return
        }
        // The caller gets cancel before the logout, so it is not told about success for an account
        // that is then logged out.
        callback.onCancel()
        ProgressViewUtils.hide(SDKConfig.getInstance().activity)
        // Logout with no callback, so its outcome is not reported here.
        MDKCNModule.logout(null)
    }

    companion object {
        // Hotfix redirect hook, set at runtime
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
