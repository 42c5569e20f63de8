/*
 * Measures the activity's full display, converts dp to pixels and finds the notch and status bar
 * sizes. dp values are truncated rather than rounded, so 3 dp at density 2.75 gives 8 px.
 */
package com.landaren.sdk.hoyolink.internal.floatview.screentools

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.DisplayMetrics
import android.util.TypedValue

object ScreenTools {

    /**
     * Real metrics cover the whole display, including the system bars.
     */
    fun getScreenWidth(activity: Activity): Int = metrics(activity).widthPixels

    fun getScreenHeight(activity: Activity): Int = metrics(activity).heightPixels

    /**
     * dp 转 px，按系统屏幕密度计算
     */
    fun getDp2px(dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()

    /**
     * 刘海区域，没有刘海时为 null
     */
    fun getLiuHaiRect(activity: Activity): Rect? = try {
        // Any exception from the notch lookup gives null, the same result as having no notch.
        LiuHaiScreenUtils.getNotchRect(activity)
    } catch (e: Exception) {
        null
    }

    fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform's status_bar_height dimension and returns 0 when it is not found.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    private fun metrics(activity: Activity): DisplayMetrics {
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics
    }
}
