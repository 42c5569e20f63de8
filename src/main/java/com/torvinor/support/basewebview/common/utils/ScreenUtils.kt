/*
 * Converts sizes from a 750-px design short side to the real screen, and answers orientation
 * questions.
 */
package com.torvinor.support.basewebview.common.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration

/**
 * 网页容器的尺寸换算：设计稿短边为 750 px，按屏幕短边等比换算
 */
object ScreenUtils {

    private const val DESIGN_SHORT_SIDE = 750f

    @JvmStatic
    fun getPx(context: Context, designPx: Int): Int {
        val metrics = context.resources.displayMetrics
        val shortSide = minOf(metrics.widthPixels, metrics.heightPixels)
        // Scales by the screen's shorter side, whatever the orientation. Example: 100 design px on
        // a 1080×1920 screen gives 100 × 1080 / 750 = 144 px.
        return Math.round(designPx * shortSide / DESIGN_SHORT_SIDE)
    }

    /**
     * Undefined or square orientations count as neither portrait nor landscape.
     */
    @JvmStatic
    fun isPortrait(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    /**
     * 屏幕像素换算为 dp，如密度 2 时 600 px 为 300 dp
     */
    @JvmStatic
    fun px2dip(context: Context, px: Int): Float = px / context.resources.displayMetrics.density

    @JvmStatic
    fun isLandscape(activity: Activity): Boolean =
        activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
