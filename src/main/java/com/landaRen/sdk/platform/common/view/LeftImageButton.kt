package com.landaRen.sdk.platform.common.view

import android.content.Context
import android.graphics.Canvas

class LeftImageButton(context: Context) : MainStyleButton(context) {

    override fun onDraw(canvas: Canvas) {
        try {
            // Index 0 is the start drawable; with none set, padding stays unchanged.
            val leftDrawable = this.compoundDrawables[0]
            leftDrawable?.let {
                val leftDrawableWidth = it.intrinsicWidth
                val textLength = this.paint.measureText(this.text.toString())
                // 图标与文字整体居中：左右留出相同的边距
                val contentWidth = leftDrawableWidth + this.compoundDrawablePadding + textLength
                // Example: width 400, icon 40, drawable padding 8, text 152 gives content 200 and
                // 100 padding each side.
                val rightDx = ((this.width - contentWidth) / 2).toInt()
                // setPadding inside onDraw requests a new layout, so this runs on every draw.
                setPadding(rightDx, 0, rightDx, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDraw(canvas)
    }
}
