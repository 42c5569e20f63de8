package com.landaRen.sdk.platform.module.login

import com.torvinor.module.platform.CommonUIManager
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

class `AccountListLoginPresenter$showDeleteConfirm$confirmAction$1`(
    val cancelAction: (() -> Unit)?,
    val ensureAction: () -> Unit
) : CommonUIManager.IConfirmAction {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }


    /**
     * Left button and back press behave alike: close the confirm dialog, then run the optional
     * cancelAction, if any.
     */
    override fun onLeftButtonClick(params: JSONObject?, callback: INormalCallback?) {

        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, params, callback)
            return
        }
        // The dialog is closed before the action runs, so an action that opens another
        // "Common.Confirm" is not closed by this call.
        ReplaceableUIManager.closeUserInterface("Common.Confirm")
        cancelAction?.invoke()
    }

    override fun onRightButtonClick(params: JSONObject?, callback: INormalCallback?) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, params, callback)
            return
        }
        // The right button is the only path that runs ensureAction, which is required rather than
        // optional.
        ReplaceableUIManager.closeUserInterface("Common.Confirm")
        ensureAction.invoke()
    }

    override fun onBackPressed() {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY)
            return
        }
        ReplaceableUIManager.closeUserInterface("Common.Confirm")
        cancelAction?.invoke()
    }
}
