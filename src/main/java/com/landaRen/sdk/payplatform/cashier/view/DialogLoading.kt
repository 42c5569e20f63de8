package com.landaren.sdk.payplatform.cashier.view

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.landaren.sdk.payplatform.lasion.databinding.FragmentLaisonPayLoadingBinding
import com.landaren.sdk.payplatform.utils.LasionLog
import com.landaren.sdk.payplatform.utils.ScreenUtils

/**
 * 遮罩样式
 * 显示的时候，那遮罩少背景色。
 */
internal class DialogLoading : DialogFragment() {
    /**
     * Set in onCreateView; touching it before then throws.
     */
    private lateinit var loadingFragment: FragmentLaisonPayLoadingBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        loadingFragment = FragmentLaisonPayLoadingBinding.inflate(inflater, container, false)
        //计算dp,这个地方时按照375为基准
        val minScreenPx = ScreenUtils.getMinScreenPx(context)

        //设置背景
        loadingFragment.imageLoadingBg.setBackgroundDrawable(
            RoundCorner(
                Color.parseColor("#99000000"),
                minScreenPx * 16 / 375
            )
        )
        // Integer math truncates: 1080*64/375 = 184 px for the background square.
        val w = minScreenPx * 64 / 375

        //设置大小
        val bgLayoutParams =
            FrameLayout.LayoutParams(w, w).apply {
                gravity = Gravity.CENTER
            }
        loadingFragment.imageLoadingBg.layoutParams = bgLayoutParams

        // Spinner is half the background, e.g. 1080*32/375 = 92 px.
        val circleSize = minScreenPx * 32 / 375

        val circleLayoutParams =
            FrameLayout.LayoutParams(circleSize, circleSize).apply {
                gravity = Gravity.CENTER
            }
        loadingFragment.imageLoadingCircle.layoutParams = circleLayoutParams

        val animation =
            RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
        // Repeats without end, one full turn each 1000 ms at constant speed.
        animation.repeatCount = Animation.INFINITE
        animation.duration = 1000
        animation.interpolator = LinearInterpolator()

        // Runs while resumed only, so the spinner does not animate in the background.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                loadingFragment.imageLoadingCircle.startAnimation(animation)
            }
            if (event == Lifecycle.Event.ON_PAUSE) {
                loadingFragment.imageLoadingCircle.clearAnimation()
            }
        })

        dialog?.let {
            setBarFullTransparent()
            it.window?.setBackgroundDrawableResource(android.R.color.transparent)
            val params = it.window?.attributes
            // No dim, so the loading overlay leaves the screen behind at full brightness.
            params?.dimAmount = 0f
            it.window?.attributes = params
            // Not cancellable by back or outside touch; only code can dismiss it.
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
        }
        // 0 disables enter and exit animations so the overlay appears and vanishes instantly.
        dialog?.window?.setWindowAnimations(0) // 取消默认动效

        return loadingFragment.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Not focusable until shown, so the system bars stay hidden
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // Clears focus blocking only after showing, then reapplies the immersive flags.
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
        // Cutout mode requires API 28, so it is skipped on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = dialog?.window?.attributes
            lp?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            dialog?.window?.attributes = lp
        }
    }
}
