package com.torvinor.module.ua.view

import android.content.Context
import androidx.core.widget.NestedScrollView
import kotlin.math.min

/**
 * Scroll view that can be pinned to a set height, and otherwise measures normally.
 */
class FlexibleHeightScrollView(context: Context) : NestedScrollView(context) {

    private var fixedHeight: Int? = null

    fun setFixedHeight(height: Int?) {
        // Re-layout happens only when the value actually changes. Passing null returns to normal
        // measuring.
        if (this.fixedHeight != height) {
            this.fixedHeight = height
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (fixedHeight == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // For example, a fixed height of 800 inside an AT_MOST 600 parent measures at exactly 600,
        // while an UNSPECIFIED parent gives 800.
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        val size = MeasureSpec.getSize(heightMeasureSpec)

        // Use the fixed height, capped by the parent's limit when one is given
        val actualHeight = if (mode == MeasureSpec.UNSPECIFIED) {
            fixedHeight!!
        } else {
            min(fixedHeight!!, size)
        }

        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(actualHeight, MeasureSpec.EXACTLY)
        )
    }

}
