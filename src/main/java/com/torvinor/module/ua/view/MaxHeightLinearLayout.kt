package com.torvinor.module.ua.view

import android.content.Context
import android.widget.LinearLayout
import com.torvinor.framework.utils.ComboLog
import kotlin.math.min

/**
 * Caps its height at maxHeight unless the parent demands an exact size.
 */
class MaxHeightLinearLayout(context: Context, private val maxHeight: Int) :
    LinearLayout(context) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        try {
            val specMode = MeasureSpec.getMode(heightMeasureSpec)
            val specSize = MeasureSpec.getSize(heightMeasureSpec)
            // An EXACTLY spec is left alone, so the parent's fixed size wins over maxHeight.
            if (specMode != MeasureSpec.EXACTLY) {
                // An UNSPECIFIED spec may carry a size of 0, so only maxHeight bounds it.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    if (specMode == MeasureSpec.UNSPECIFIED) maxHeight else min(specSize, maxHeight),
                    MeasureSpec.AT_MOST
                )
            }
        } catch (throwable: Throwable) {
            ComboLog.d("MaxHeightLinearLayout", throwable)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
