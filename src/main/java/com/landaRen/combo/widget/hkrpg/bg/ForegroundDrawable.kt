package com.landaren.combo.widget.hkrpg.bg

import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import kotlin.ReplaceWith

/**
 * Stroke width and visibility come from layoutCallback; without one they read 0 and false.
 */
abstract class ForegroundDrawable : Drawable() {

    interface Callback {
        val strokeWidth: Float
        val strokeVisible: Boolean
    }

    internal var layoutCallback: Callback? = null

    fun getStrokeWidth(): Float {
        return layoutCallback?.strokeWidth ?: 0F
    }

    val strokeVisible: Boolean
        get() = layoutCallback?.strokeVisible ?: false

    fun setVisible(value: Boolean) {
        setVisible(value, false)
    }

    @Deprecated("Deprecated in Java", ReplaceWith("PixelFormat.TRANSPARENT", "android.graphics.PixelFormat"))
    override fun getOpacity(): Int {
        // Always reports TRANSPARENT, whatever is drawn.
        return PixelFormat.TRANSPARENT
    }

    /**
     * For width 100 and stroke 5: strokeHalf is 2 through integer division, so w is 95 and l and t
     * are 2. An odd stroke leaves one pixel more on the right and bottom.
     */
    inline fun buildBounds(
        width: Int,
        height: Int,
        stroke: Int,
        strokeEnable: Boolean,
        callback: (w: Int, h: Int, l: Int, t: Int) -> Unit
    ) {
        val strokeHalf = stroke / 2
        val needOffset = strokeEnable && stroke > 0
        callback(
            if (needOffset) width - stroke else width, if (needOffset) height - stroke else height,
            if (needOffset) strokeHalf else 0, if (needOffset) strokeHalf else 0
        )
    }

}
