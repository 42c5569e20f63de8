/*
 * Builds the tip's whole look in its init block with no layout file. Sizes are given in dp and
 * turned into pixels for the current screen by dp.
 */
package com.landaren.combo.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A short tip on a dark rounded bar, shown by TipsDialog.
 */
class TipsLayout(context: Context, tips: String) : LinearLayout(context) {

    init {
        gravity = Gravity.CENTER
        val padding = dp(12f)
        // Horizontal padding is twice the vertical: at density 2, dp(12f) is 24px, so 48px left
        // and right and 24px top and bottom.
        setPadding(padding * 2, padding, padding * 2, padding)
        background = GradientDrawable().apply {
            cornerRadius = dp(8f).toFloat()
            // An alpha of 0xCC is 204 of 255, so the grey covers about 80% of what lies behind it.
            setColor(Color.argb(0xCC, 0x33, 0x33, 0x33))
        }
        addView(TextView(context).apply {
            text = tips
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        })
    }

    /**
     * toInt truncates, so part of a pixel is dropped.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}
