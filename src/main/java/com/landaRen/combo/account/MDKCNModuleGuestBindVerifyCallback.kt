package com.landaren.combo.account

import com.torvinor.module.platform.CommonUIManager
import com.torvinor.module.platform.PlatformApiServer
import com.torvinor.module.platform.utils.PlatformTools
import com.landaren.combo.interf.IAccountModule
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Reports the result of the combo verify that follows a guest phone bind. The verifyEntity on
 * success is not used here.
 */
class MDKCNModuleGuestBindVerifyCallback(private val callback: IAccountModule.IGuestBindCallback) : ComboLoginManager.IComboLoginVerifyCallback {
    override fun onSuccess(verifyEntity: PlatformApiServer.LoginVerifyEntity) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, verifyEntity)
            return
        }
        callback.onSuccess("miHoYo sdk guest bind phone success.")
    }

    override fun onFailed(code: Int, message: String) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, code, message)
            return
        }
        // The caller is told about the failure before the re-login alert is shown. Confirming that
        // alert reports a second failure (-999) on the same callback.
        callback.onFailed(code, RuntimeException(message))
        // The alert text comes from the "combo_re_login" and "combo_platform_ensure" string
        // resources.
        CommonUIManager.showDefaultAlert(PlatformTools.getString("combo_re_login"), PlatformTools.getString("combo_platform_ensure"), true, MDKCNModuleReLoginAlertAction(callback))
    }

    companion object {
        // Hotfix redirect hook, set at runtime
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
