package com.torvinor.module.ua.view

import android.content.Context
import android.widget.ScrollView
import com.torvinor.framework.utils.ComboLog

/**
 * Always measures its height as AT_MOST maxHeight, whatever the parent gives, so it can be taller
 * than the parent's limit.
 */
class MaxHeightScrollView(context: Context, val maxHeight: Int) :
    ScrollView(context) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        try {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                maxHeight,
                MeasureSpec.AT_MOST
            )
        } catch (e: Exception) {
            ComboLog.d("MaxHeightScrollView", e)
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
