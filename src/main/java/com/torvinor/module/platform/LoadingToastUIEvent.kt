package com.torvinor.module.platform

import android.app.Activity
import android.text.TextUtils
import com.torvinor.openapi.ComboApplication
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.dialog.ProgressDialog
import com.landaren.combo.language.MultiLangManager
import com.landaren.combo.plugin.ui.AbstractComboUIEvent
import com.landaren.combo.plugin.ui.DefaultElementsManager
import com.landaren.combo.plugin.ui.IUILifecycle
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Shows a modal ProgressDialog for "Common.LoadingToast"; it needs no presenter, so the lifecycle
 * is IUILifecycle.NONE.
 */
internal class LoadingToastUIEvent(elementsManager: DefaultElementsManager) :
	AbstractComboUIEvent<IUILifecycle>(interfaceId = "Common.LoadingToast", elementsManager) {

    /**
     * Holds the dialog currently on screen so a later show or close can dismiss it; null when
     * nothing is showing.
     */
    var dismissDialog: ProgressDialog? = null
        get() {
            val runtimeDirector = m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as ProgressDialog?
            } else field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                runtimeDirector.invocationDispatch(1, this, value)
                return
            }
            field = value
        }

    override fun getLifecyclePresenter(): IUILifecycle {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY) as IUILifecycle
        } else {
            IUILifecycle.NONE
        }
    }

    override fun show() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, this, *ArrayHelper.EMPTY)
            return
        }
        try {
            // Any earlier dialog is dismissed first so repeated show calls never leave two
            // spinners stacked; a dismiss failure is only logged.
            this.dismissDialog?.dismiss()
        } catch (e: Exception) {
            LogUtils.e(e.stackTraceToString())
        }
        // With no current activity the old dialog is still gone but no new one is created, leaving
        // the field pointing at the dismissed dialog.
        val currentActivity: Activity = ComboApplication.getCurrentActivity() ?: return
        this.dismissDialog = ProgressDialog(currentActivity)
        val message = findElementById("Common.LoadingToast.Notice")?.text
        this.dismissDialog?.setLoadingText(
            if (TextUtils.isEmpty(message)) MultiLangManager.getString("phone_message_request") else message
        )
        this.dismissDialog?.show()
    }

    override fun close() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, this, *ArrayHelper.EMPTY)
            return
        }
        try {
            // Only dismiss a dialog that is still showing; failures such as a dead window are
            // logged rather than thrown.
            if (this.dismissDialog != null && this.dismissDialog?.isShowing == true) {
                this.dismissDialog?.dismiss()
            }
        } catch (e: Exception) {
            LogUtils.e(e.stackTraceToString())
        }
        // Cleared unconditionally so the next show starts fresh even if dismiss threw.
        this.dismissDialog = null
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
