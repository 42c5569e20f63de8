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
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.viewmodel.VMContainer
import com.landaren.sdk.payplatform.lasion.databinding.FragmentLaisonPayNetErrorBinding
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.utils.FontUtils
import com.landaren.sdk.payplatform.utils.LasionLog

class DialogNetErrorTip : DialogFragment() {

    private lateinit var netErrorTip: FragmentLaisonPayNetErrorBinding
    private val containerVM: VMContainer by activityViewModels()
    private var errorCode = "7905"
    private var tips = "网络异常，请稍后重试"
    private var needCloseCashier = true
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(
            requireContext(),
            android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LasionLog.d("onCreateView")
        // A failure while reading arguments is swallowed, so the fields keep their defaults: code
        // 7905, the generic network message, and closing the cashier.
        runCatching {
            arguments?.apply {
                errorCode = getString("errorCode", "7905")
                tips = getString("tips", "网络异常，请稍后重试")
                needCloseCashier = getBoolean("needCloseCashier", true)
            }
        }
        netErrorTip = FragmentLaisonPayNetErrorBinding.inflate(inflater, container, false)
        dialog?.let {
            setBarFullTransparent()
            it.window?.setBackgroundDrawableResource(android.R.color.transparent)
            val params = it.window?.attributes
            params?.dimAmount = 0.2f
            it.window?.attributes = params
            // Not cancelable by back or outside touch, so the button is the only way out and its
            // report always runs.
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
        }
        // An empty tip keeps the layout's own text.
        if (tips.isNotEmpty()) {
            netErrorTip.netErrorTip.text = tips
        }
        return netErrorTip.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LasionLog.d("onViewCreated")
        EventTrack.reportErrorTipShow(errorCode)
        netErrorTip.getItButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                LasionLog.d("getItButton onSingleClick")
                // Closing goes through the shared activity view model, so the host activity closes
                // the cashier and this dialog with it; otherwise only this dialog is dismissed.
                if (needCloseCashier) {
                    containerVM.closeActivity.postValue(true)
                } else {
                    dismiss()
                }
                // Reapplied after the click because dismissing or closing can let the system bars
                // reappear while the window is still on screen.
                setBarFullTransparent()
                EventTrack.reportErrorKnow(errorCode)
            }
        })
        val typeface = FontUtils.createTypeface(netErrorTip.root.context)
        typeface?.run {
            FontUtils.applyFont(netErrorTip.root, typeface)
        }
        // The italic button style is a fallback used only when no custom typeface could be
        // created.
        if (typeface == null && CashierConfig.buttonTextItalic) {
            FontUtils.changeButtonStyle(netErrorTip.root)
        }
        // The window starts unfocusable so showing it does not pull focus and bring back the
        // system bars; the show listener below clears the flag once the dialog is visible and
        // reapplies the immersive flags.
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        dialog?.setOnShowListener {
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            setBarFullTransparent()
        }
    }

    override fun onResume() {
        super.onResume()
        setBarFullTransparent()
    }

    private fun setBarFullTransparent() {
        LasionLog.v("setStatusBarFullTransparent")
        dialog?.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        // Cutout mode exists only from API 28; on older devices only the system UI flags above
        // apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val window = dialog?.window
            val attributesLayoutParams = window?.attributes
            attributesLayoutParams?.apply { layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES }
            window?.attributes = attributesLayoutParams
        }
    }
}
