/*
 * Scales design sizes to pixels by the screen's shorter side, so results stay the same across
 * rotation.
 */
package com.landaren.sdk.payplatform.utils

import android.content.Context
import android.content.res.Resources
import kotlin.math.min

/**
 * 屏幕尺寸换算，设计稿以短边 375 为基准
 */
object ScreenUtils {

    /**
     * Example: on a 1080x2400 screen, a design size of 100 gives 1080*100/375+0.5 = 288.5, which
     * truncates to 288.
     */
    private const val DESIGN_WIDTH = 375f

    /**
     * 屏幕短边像素，横竖屏一致
     */
    @JvmStatic
    fun getMinScreenPx(context: Context?): Int {
        // A null context falls back to the system display metrics.
        val metrics = (context?.resources ?: Resources.getSystem()).displayMetrics
        return min(metrics.widthPixels, metrics.heightPixels)
    }

    /**
     * 收银台布局宽度，取屏幕短边
     */
    @JvmStatic
    fun getLayoutWidth(context: Context?): Int = getMinScreenPx(context)

    /**
     * 设计稿尺寸换算为当前屏幕像素
     */
    @JvmStatic
    fun getDesignPx(context: Context?, designSize: Float): Int =
        (getMinScreenPx(context) * designSize / DESIGN_WIDTH + 0.5f).toInt()
}
