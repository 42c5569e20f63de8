package com.landaRen.sdk.platform.common.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.Keep

@Keep
class MarqueeTextView(context: Context) : TextView(context) {
    init {
        isFocusable = true
        isFocusableInTouchMode = true
        // Posted so width is measured before comparing it with the text width.
        post {
            val textString = text.toString()
            val textPaint = paint
            val maxWidth = (width - paddingLeft - paddingRight).toFloat()
            val measureLength = textPaint.measureText(textString)
            if (measureLength > maxWidth) {
                //可实现跑马灯效果的方法
                requestFocus()
                ellipsize = TextUtils.TruncateAt.MARQUEE
                // -1 repeats the marquee forever.
                marqueeRepeatLimit = -1//无限循环;
            } else {
                /**右对齐
                 * 文字太短，不满一行，不开启跑马灯
                 * 避免在单行收尾两端失衡
                 */
                gravity = Gravity.RIGHT
            }
        }
    }
}
