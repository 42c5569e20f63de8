package com.torvinor.support.basewebview.common.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.torvinor.framework.utils.ComboLog
import com.torvinor.support.base.BaseLifeCyleDialog
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.framework.ComboInternal

abstract class BaseWebDialog(val activity: Activity) : BaseLifeCyleDialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen) {

    fun prepareWindow() {
        ComboLog.d("Preparing window layout for web view dialog.")
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // With this flag, touches outside the dialog go to the windows behind it instead of
            // being swallowed.
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            setFlags(
                //进入Activity时 隐藏顶部状态栏
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            //开启硬件加速
            setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
            //沿用Activity的刘海屏显示模式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val layoutInDisplayCutoutMode =
                    activity.window?.attributes?.layoutInDisplayCutoutMode
                val attributes = this.attributes
                // This throws if the activity has no window. On API 28 and up, a live activity
                // window always has attributes.
                attributes.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode!!
                this.attributes = attributes
            }
        }
        // This works together with the non-modal flag: an outside touch reaches the windows behind
        // but never closes the dialog.
        setCanceledOnTouchOutside(false)
    }

    /**
     * 隐藏系统ui
     */
    fun hideSystemUI() {
        window?.let { window ->
            val decorView = window.decorView
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 布局位于状态栏下方
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  // 隐藏导航栏
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN     // 全屏
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION         // 隐藏导航栏
                    or View.SYSTEM_UI_FLAG_FULLSCREEN     // 全屏
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 沉浸式
                    )
            // The system can clear these flags, for example when the user swipes the bars in. The
            // same flag set is written again on every change so the bars hide again.
            decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                // 这里重新调用了隐藏的方法
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 布局位于状态栏下方
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  // 隐藏导航栏
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN     // 全屏
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION         // 隐藏导航栏
                        or View.SYSTEM_UI_FLAG_FULLSCREEN     // 全屏
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 沉浸式
                        )  // 保证以后用户主动呼出工具栏后 也能再次隐藏掉
            }
        }
    }

    override fun onStart() {
        super.onStart()
        window?.decorView?.apply decor@{
            ComboFontManager.apply {
                // The font is applied in onStart, so every view in the decor tree gets the combo
                // typeface each time the dialog becomes visible.
                applyFont(this@decor, getFontEntirePath(this@decor.context), createTypeface(this@decor.context))
            }
        }
    }

    override fun show() {
        super.show()
        // This runs after super.show(), because the decor view only holds the window once the
        // dialog is shown.
        hideSystemUI()
        window?.run {
            // The watermark is added on show and removed in onStop, so each show pairs with one
            // removal.
            ComboInternal.waterMarkModuleInternal()?.coverWaterMark(this)
        }
    }

    override fun onStop() {
        super.onStop()
        window?.run {
            ComboInternal.waterMarkModuleInternal()?.removeWaterMark(this)
        }
    }
}
