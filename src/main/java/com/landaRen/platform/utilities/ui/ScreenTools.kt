package com.landaren.platform.utilities.ui

import android.content.Context
import android.content.res.Resources

/**
 * Screen sizes and dp conversion; dp values use the system display density.
 */
object ScreenTools {

    fun getDp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    val Int.dp2px: Int
        @JvmName("dp2px")
        get() = getDp2px(this)

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
