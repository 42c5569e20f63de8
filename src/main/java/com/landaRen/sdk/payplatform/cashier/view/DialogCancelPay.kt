package com.landaren.sdk.payplatform.cashier.view

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.landaren.sdk.payplatform.caller.LasionErrorCode
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.viewmodel.VMContainer
import com.landaren.sdk.payplatform.lasion.databinding.FragmentLaisonPayCancelDialogBinding
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.report.LeaveCashierClickAction
import com.landaren.sdk.payplatform.utils.FontUtils
import com.landaren.sdk.payplatform.utils.LasionLog

/**
 * Full-screen leave-cashier confirmation; it can only be closed through its two buttons.
 */
internal class DialogCancelPay : DialogFragment() {

    private lateinit var cancelPayFragment: FragmentLaisonPayCancelDialogBinding
    /**
     * Shared with the activity, so posting here reaches whoever observes the activity-scoped
     * VMContainer.
     */
    private val containerVM: VMContainer by activityViewModels()


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The fullscreen theme keeps the dialog covering the whole screen instead of a centred
        // window.
        return Dialog(requireContext(), android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        LasionLog.d("onCreateView")
        cancelPayFragment = FragmentLaisonPayCancelDialogBinding.inflate(inflater, container, false)
        // dialog is null when the fragment is embedded rather than shown as a dialog; then no
        // window setup runs.
        dialog?.let {
            setBarFullTransparent()
            it.window?.setBackgroundDrawableResource(android.R.color.transparent)
            val params = it.window?.attributes
            // Dims what lies behind to 20% so the cashier stays faintly visible.
            params?.dimAmount = 0.2f
            it.window?.attributes = params
            // Back press and outside touches are both ignored, forcing an explicit choice.
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
        }
        return cancelPayFragment.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LasionLog.d("onViewCreated")
        cancelPayFragment.cancelButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                LasionLog.d("cancelButton clicked")
                // The result is posted as a lambda, so the failure callback with code 7400 runs
                // where the observer invokes it, not here.
                containerVM.payResultFunc.postValue {
                    CashierConfig.callBackResultFailed(LasionErrorCode.ERROR_NATIVE_PAY_CANCEL, "click cancel pay button")
                }
                // Posted after the result so observers queue the failure callback before the close
                // request.
                containerVM.closeActivity.postValue(true)
                EventTrack.reportLeaveConfirmClick(LeaveCashierClickAction.CANCEL_PAY)
            }
        })

        cancelPayFragment.continueButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                LasionLog.d("continueButton clicked")
                // Only dismisses; payment state is left untouched and the cashier continues.
                dismiss()
                EventTrack.reportLeaveConfirmClick(LeaveCashierClickAction.CONTINUE_PAY)
            }
        })

        EventTrack.reportLeaveCashierConfirmShow()

        val tp = FontUtils.createTypeface(cancelPayFragment.root.context)
        tp?.let {
            FontUtils.applyFont(cancelPayFragment.root, tp)
        }
        // Italic button style is used only as a fallback when no custom typeface could be created.
        if (tp == null && CashierConfig.buttonTextItalic) {
            FontUtils.changeButtonStyle(cancelPayFragment.root)
        }


        // Not focusable until shown, so the system bars stay hidden
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // The listener runs once the window exists, so focus is restored and the bar flags are
        // reapplied after showing.
        dialog?.setOnShowListener {
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            setBarFullTransparent()
        }
    }


    /**
     * 设置状态栏透明
     */
    private fun setBarFullTransparent() {
        LasionLog.v("setStatusBarFullTransparent")
        dialog?.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // Cutout mode only exists from API 28; older devices get just the system UI flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = dialog?.window?.attributes
            lp?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            dialog?.window?.attributes = lp
        }
    }
}
