package com.landaren.combo.account

import com.torvinor.module.platform.CommonUIManager
import com.landaren.combo.framework.InvokeNotify
import com.landaren.combo.interf.IAccountModule
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

/**
 * Actions for the re-login alert shown after verify fails. Close and back only dismiss the alert
 * and leave the session logged in.
 */
class MDKCNModuleReLoginAlertAction(private val callback: IAccountModule.IGuestBindCallback) : CommonUIManager.IAlertAction {
    override fun onCloseButtonClick(data: JSONObject?, normalCallback: INormalCallback?) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, data, normalCallback)
            return
        }
        ReplaceableUIManager.closeUserInterface("Common.Alert")
    }

    override fun onConfirmButtonClick(data: JSONObject?, normalCallback: INormalCallback?) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, data, normalCallback)
            return
        }
        // Runs on confirm: the caller gets a second failure with an empty message, then a logout
        // notice is sent and the local logout is done.
        callback.onFailed(-999, RuntimeException(""))
        // The logout notice is sent before the local logout state changes, so listeners see the
        // notice while the session is still set.
        InvokeNotify.notify("logout", "支付时绑定刷新combo token失败")
        ComboLoginManager.logoutSuccess()
        // The alert is closed last, after the logout has been done.
        ReplaceableUIManager.closeUserInterface("Common.Alert")
    }

    override fun onBackPressed() {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY)
            return
        }
        ReplaceableUIManager.closeUserInterface("Common.Alert")
    }

    companion object {
        // Hotfix redirect hook, set at runtime
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
