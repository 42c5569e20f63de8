package com.torvinor.module.platform

import android.app.Activity
import android.app.Dialog
import com.landaren.combo.MHYCombo
import com.landaren.combo.dialog.OneButtonDialog
import com.landaren.combo.interf.IAccountModuleInternal
import com.landaren.combo.language.MultiLangManager
import java.lang.ref.WeakReference

/**
 * Only one token-invalid dialog is shown at a time; isShowing is reset by the button action or once
 * the hosting activity is finishing or destroyed.
 */
object TokenInvalidAction {

    private var isShowing = false

    private var hostActivity: WeakReference<Activity>? = null

    operator fun invoke(activity: Activity, errorMessage: String, mismatchCallback: (() -> Unit)? = null) {
        // Logs one payment event when the dialog is requested, even if another dialog is already
        // showing, and another when the button is pressed.
        CommonTracker.tracePayment(CommonTracker.PaymentEvent(2, 1))
        val host = hostActivity?.get()
        if (isShowing && (host == null || host.isFinishing || host.isDestroyed)) {
            isShowing = false
        }
        if (!isShowing) {
            // Declared before being assigned so the click lambda can dismiss the dialog it belongs
            // to.
            var dialog: Dialog? = null
            dialog = OneButtonDialog(
                activity,
                {
                    // mismatchCallback runs before the login state is invalidated.
                    mismatchCallback?.invoke()
                    (MHYCombo.accountModule() as IAccountModuleInternal).invalidLoginState()
                    dialog?.dismiss()
                    isShowing = false
                    CommonTracker.tracePayment(CommonTracker.PaymentEvent(2, 2))
                },
                errorMessage, MultiLangManager.getString("login_again")
            )
            dialog?.show()
            // Neither an outside touch nor the back key can close the dialog, so isShowing cannot
            // get stuck true.
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setCancelable(false)
            hostActivity = WeakReference(activity)
            isShowing = true
        }
    }
}
