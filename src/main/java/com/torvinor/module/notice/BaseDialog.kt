package com.torvinor.module.notice

import android.app.Activity
import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.torvinor.framework.utils.ComboLog
import com.landaren.combo.font.ComboFontManager

/**
 * Full-screen, no-title theme so the dialog covers the host activity; subclasses customise the
 * window through prepareWindow and showSafeInsetHeight.
 */
open class BaseDialog constructor(activity: Activity) : Dialog(
    activity,
    android.R.style.Theme_NoTitleBar_Fullscreen
) {
    val activity: Activity = activity

    internal fun prepareWindow() {
        ComboLog.d("Preparing window layout for web view dialog.")
        // A transparent background lets the page content define the visible area instead of the
        // theme's default frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // FLAG_NOT_TOUCH_MODAL passes touches outside the dialog window to the windows behind it.
        window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        // ADJUST_NOTHING keeps the layout fixed when the soft keyboard opens.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //全屏模式下沿用宿主 Activity 的刘海屏布局模式
            //Use the host activity's display cutout mode in full screen mode
            val originLayoutMode = activity.window?.attributes?.layoutInDisplayCutoutMode
            val attributes = window?.attributes
            // The non-null assertion throws if the host activity has no window, so this must run
            // while the activity is attached.
            attributes?.layoutInDisplayCutoutMode = originLayoutMode!!
            // Attributes are assigned back because changes to the copy only take effect once set
            // on the window.
            window?.attributes = attributes
            //In portrait with short-edges cutout mode, report the top safe inset once laid out
            if(originLayoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES && activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Insets are only available after layout, so the read is posted to run once the
                // decor view is attached.
                window?.decorView?.post {
                    val cutout = window?.decorView?.rootWindowInsets?.displayCutout
                    if(cutout == null) {
                        // A null cutout means the screen has no notch; nothing is reported in that
                        // case.
                        ComboLog.e("cutout==null, is not notch screen")
                    } else {
                        showSafeInsetHeight(cutout.safeInsetTop)
                    }
                }
            }
        }
    }

    /**
     * The font is applied on every start so views inflated after construction also get it.
     */
    override fun onStart() {
        super.onStart()
        val view = window?.decorView
        if (view != null) {
            ComboFontManager.applyFont(
                view,
                ComboFontManager.getFontEntirePath(view.context),
                ComboFontManager.createTypeface(view.context)
            )
        }
    }

    /**
     * 隐藏系统栏
     */
    internal fun hideSystemUI() {
        // IMMERSIVE_STICKY lets swiped-in bars hide again automatically; the LAYOUT flags keep
        // content laid out as if the bars were absent.
        window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide the nav bar.
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                // Hide the status bar.
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    /**
     * Hook for subclasses; the default only logs the top inset in pixels.
     */
    open fun showSafeInsetHeight(height:Int){
        ComboLog.d("show safe inset height :$height")
    }
}
