package com.landaRen.sdk.platform.module

import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.common.view.PreLoadingDialog
import com.landaren.combo.plugin.ui.AbstractComboUIEvent
import com.landaren.combo.plugin.ui.IUILifecycle
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Shows and closes the shared "Common.Loading" UI through ReplaceableUIManager, holding at most
 * one PreLoadingDialog at a time in dialog.
 */
object UIManager {

    @JvmField
    var dialog: PreLoadingDialog? = null

    @JvmField
    var m__m: RuntimeDirector? = null

    fun showPreLoading() {
        // When m__m redirects index 0, the dispatched call replaces this whole method and nothing
        // below runs.
        if (m__m?.isRedirect(0) == true) {
            m__m?.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }
        // The default implementation is registered again on every call, before it is shown by the
        // same name.
        ReplaceableUIManager.registerDefaultInterfaceImpl(object :
            AbstractComboUIEvent<IUILifecycle>("Common.Loading") {
            var m__m: RuntimeDirector? = null

            override fun getLifecyclePresenter(): IUILifecycle {
                return if (m__m?.isRedirect(0) == true) {
                    m__m?.invocationDispatch(0, this, *ArrayHelper.EMPTY) as IUILifecycle
                } else IUILifecycle.NONE
            }

            override fun show() {
                if (m__m?.isRedirect(1) == true) {
                    m__m?.invocationDispatch(1, this, *ArrayHelper.EMPTY)
                    return
                }
                try {
                    // Any previous dialog is dismissed first so only one loading dialog stays on
                    // screen and the old one is not leaked.
                    if (dialog != null) {
                        dialog!!.dismiss()
                    }
                    val activity = ComboApplication.getCurrentActivity()
                    // A null current activity throws here, and the catch below only logs it, so no
                    // dialog is shown.
                    dialog = PreLoadingDialog(activity!!)
                    dialog?.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun close() {
                if (m__m?.isRedirect(2) == true) {
                    m__m?.invocationDispatch(2, this, *ArrayHelper.EMPTY)
                    return
                }
                try {
                    if (dialog != null) {
                        // Setting dialog to null after dismiss lets a repeated close do nothing.
                        dialog?.dismiss()
                        dialog = null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        ReplaceableUIManager.showUserInterface("Common.Loading")
    }

    fun closePreLoading() {
        if (m__m?.isRedirect(1) == true) {
            m__m?.invocationDispatch(1, this, *ArrayHelper.EMPTY)
            return
        }
        // The name must match the one registered in showPreLoading or nothing is closed.
        ReplaceableUIManager.closeUserInterface("Common.Loading")
    }


}
