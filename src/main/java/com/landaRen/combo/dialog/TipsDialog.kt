package com.landaren.combo.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.StatusBarUtils
import com.landaren.combo.views.TipsLayout

class TipsDialog(
    private val mActivity: Activity,
    tips: String
) : AlertDialog(mActivity) {

    private val mLayout: TipsLayout = TipsLayout(mActivity, tips)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mLayout)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val lp = window?.attributes
        lp?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        // Portrait puts the tip just below the status bar; a height of 0 or less falls back to 16
        // design px.
        if (mActivity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            var statusHeight = ScreenUtils.getStatusBarHeight(mActivity)
            window?.attributes?.run {
                statusHeight = if (statusHeight <= 0) {
                    ScreenUtils.getDesignPx(context, 16f)
                } else statusHeight
                this.y = statusHeight
            }
        } else {
            // In landscape the tip sits 8 design px from the top.
            window?.attributes?.let {
                it.y = ScreenUtils.getDesignPx(context, 8f)
            }
            window?.attributes?.let {
                val hasNavigation = ScreenUtils.checkDeviceHasNavigationBar(mActivity)
                // Horizontal offset is the status bar height, less the navigation bar height when
                // the device has one.
                it.x = if (hasNavigation) {
                    ScreenUtils.getStatusBarHeight(mActivity) - ScreenUtils.getNavigationBarHeight(
                        mActivity
                    )
                } else {
                    ScreenUtils.getStatusBarHeight(mActivity)
                }
            }
        }
        // Dim amount 0 with FLAG_DIM_BEHIND leaves the activity behind undimmed.
        window?.setDimAmount(0f)
        window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // -1 is passed as the window animation resource.
        window?.setWindowAnimations(-1);
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        StatusBarUtils.setTransparent(window)
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

}
