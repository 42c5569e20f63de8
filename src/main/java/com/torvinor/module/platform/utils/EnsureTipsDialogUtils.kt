package com.torvinor.module.platform.utils

import android.content.Context
import com.torvinor.framework.view.EnsureTipsDialog
import com.torvinor.openapi.ComboApplication
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Single shared dialog slot: at most one ensure-tips dialog is tracked, and each show call
 * replaces it.
 */
object EnsureTipsDialogUtils {
    @JvmField
    var runtimeDirector: RuntimeDirector? = null
    @JvmField
    var dialog: EnsureTipsDialog? = null

    fun show(tips:String,closeAction:(()-> Unit)?=null,hasClose:Boolean = true){
        if (runtimeDirector?.isRedirect(0) == true) {
            runtimeDirector?.invocationDispatch(0, EnsureTipsDialogUtils, tips, closeAction,hasClose)
            return
        }
        try {
            // A dialog that is still showing is dismissed before a new one is built, so repeated
            // calls never stack dialogs.
            dialog?.apply{
                if(isShowing){
                    dialog?.dismiss()
                    dialog = null
                }
            }
            dialog = EnsureTipsDialog(ComboApplication.getCurrentActivity() as Context, tips,
                PlatformTools.getString("combo_platform_ensure"))
            // Not cancelable, so back or outside taps do nothing; only the ensure button, or the
            // close control when hasClose is true, ends it.
            dialog?.setCancelable(false)
            dialog?.show()
            // Both buttons dismiss and then run closeAction, so the caller gets the same callback
            // whichever one is pressed.
            dialog?.setEnsureListener {
                if (runtimeDirector?.isRedirect(1) == true) {
                    runtimeDirector?.invocationDispatch(1, null, closeAction, it)
                    return@setEnsureListener
                }
                dialog?.dismiss()
                closeAction?.invoke()
            }
            if(hasClose){
                dialog?.setCloseable(true)
                dialog?.setCloseListener {
                    if (runtimeDirector?.isRedirect(2) == true) {
                        runtimeDirector?.invocationDispatch(2, null, closeAction, it)
                        return@setCloseListener
                    }
                    dialog?.dismiss()
                    closeAction?.invoke()
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
            closeAction?.invoke()
        }
    }
}
