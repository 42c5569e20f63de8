package com.torvinor.framework.view

import android.app.Activity

/**
 * Holds at most one dialog of each kind, and a new call replaces the last one.
 */
object PermissionDialogUtils {
    private var oneButtonDialog: EnsureTipsDialog? = null

    private var twoButtonDialog: EnsureTwoBtnDialog? = null

    fun showOneButtonDialog(
        activity: Activity?, notice: String?, confirmBtnText: String?, confirmAction: (() -> Unit)?, closeAction: (() -> Unit)?
    ) {
        try {
            // Only dismiss the previous dialog while its activity is still alive
            if (oneButtonDialog != null && oneButtonDialog!!.isShowing &&
                oneButtonDialog!!.getActivity() != null &&
                !oneButtonDialog!!.getActivity()!!.isDestroyed &&
                !oneButtonDialog!!.getActivity()!!.isFinishing
            ) {
                oneButtonDialog!!.dismiss()
                oneButtonDialog = null
            }
            // The reference is replaced even when the old dialog was not dismissed above, for
            // example when its activity was already finishing.
            oneButtonDialog = EnsureTipsDialog(activity, notice, confirmBtnText)
            oneButtonDialog?.setCancelable(true)
            oneButtonDialog?.show()
            // Listeners are set after show(); a tap before this point would find no listener.
            oneButtonDialog?.setEnsureListener {
                oneButtonDialog?.dismiss()
                oneButtonDialog = null
                confirmAction?.invoke()
            }
            oneButtonDialog?.setCloseable(true)
            oneButtonDialog?.setCloseListener {
                oneButtonDialog?.dismiss()
                oneButtonDialog = null
                closeAction?.invoke()
            }
            // Back-press or outside-touch cancel calls closeAction but leaves the reference set
            // until the next show replaces it.
            oneButtonDialog?.setOnCancelListener {
                closeAction?.invoke()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showTwoButtonDialog(
        activity: Activity?, notice: String?, cancelButtonText: String?, confirmBtnText: String?, confirmAction: (() -> Unit)?,
        cancelAction: (() -> Unit)?
    ) {
        try {
            // Only dismiss the previous dialog while its activity is still alive
            if (twoButtonDialog != null && twoButtonDialog!!.isShowing &&
                twoButtonDialog!!.activity != null &&
                !twoButtonDialog!!.activity!!.isDestroyed &&
                !twoButtonDialog!!.activity!!.isFinishing
            ) {
                twoButtonDialog!!.dismiss()
                twoButtonDialog = null
            }
            // The last argument is passed as true; its meaning is defined by EnsureTwoBtnDialog.
            twoButtonDialog = EnsureTwoBtnDialog(activity, notice ?: "", cancelButtonText ?: "", confirmBtnText ?: "", true)
            twoButtonDialog?.leftCallback = {
                twoButtonDialog?.dismiss()
                twoButtonDialog = null
                cancelAction?.invoke()
            }
            twoButtonDialog?.rightCallback = {
                twoButtonDialog?.dismiss()
                twoButtonDialog = null
                confirmAction?.invoke()
            }

            // A cancel calls cancelAction only, with no dismiss and no reset, unlike the left
            // button.
            twoButtonDialog?.cancelCallback = {
                cancelAction?.invoke()
            }
            // Unlike the one-button dialog, every callback here is set before show().
            twoButtonDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
