/*
 * Draws text whose outline is a shadow with no offset, in the stroke colour.
 */
package com.torvinor.module.notice.view

import android.content.Context
import android.util.TypedValue
import android.widget.TextView

/**
 * 带描边的文字，描边用同色阴影画出，在图片上也能看清
 */
class StrokeTextView(context: Context) : TextView(context) {

    companion object {
        /**
         * @param textSizeSp 文字大小（sp）
         * @param strokeWidth 描边宽度（px）
         */
        fun create(
            context: Context,
            textSizeSp: Int,
            textColor: Int,
            text: String,
            strokeColor: Int,
            strokeWidth: Int
        ): StrokeTextView = StrokeTextView(context).apply {
            // The size is set in sp, so the text scales with the user's font-size setting.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp.toFloat())
            setTextColor(textColor)
            this.text = text
            // With zero offsets the shadow spreads evenly on every side of the glyphs. Example:
            // strokeWidth 4 gives a 4 px blur radius.
            setShadowLayer(strokeWidth.toFloat(), 0f, 0f, strokeColor)
        }
    }
}
