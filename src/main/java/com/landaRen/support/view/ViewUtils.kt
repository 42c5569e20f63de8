package com.landaRen.support.view

import android.content.Context
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import com.landaRen.support.utils.DrawableUtils

/**
 * Plain views the SDK's pages build in code.
 */
object ViewUtils {

    /** A text view with a text size in pixels. */
    @JvmStatic
    fun createTextView(context: Context, sizePx: Int, color: Int, text: String?): TextView =
        createTextViewPX(context, sizePx, color, text)

    @JvmStatic
    fun createTextViewPX(context: Context, sizePx: Int, color: Int, text: String?): TextView =
        TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
            setTextColor(color)
            this.text = text ?: ""
        }

    /** A text view with a text size in sp. */
    @JvmStatic
    fun createTextViewSP(context: Context, sizeSp: Int, color: Int, text: String?): TextView =
        TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp.toFloat())
            setTextColor(color)
            this.text = text ?: ""
        }

    /** An image view showing the SDK image at path, drawn at width x height pixels. */
    @JvmStatic
    fun createImageView(context: Context, path: String, width: Int, height: Int): ImageView =
        ImageView(context).apply {
            setImageDrawable(DrawableUtils.getDrawable(context, path, width, height))
        }
}
