package com.torvinor.module.notice.view

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvinor.support.base.Icon
import com.torvinor.support.base.Text
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.view.ViewUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Title bar with a back button on the left, a centred title and a close button on the right; each
 * button calls its listener property.
 */
class SimpleHeaderView : RelativeLayout {
    /**
     * Holds the text view made in the constructor; setHeader writes through it and does nothing
     * while it is null.
     */
    var title: TextView? = null
        get() {
            val runtimeDirector = m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
                runtimeDirector.invocationDispatch(4, this, *ArrayHelper.EMPTY) as TextView?
            } else field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
                runtimeDirector.invocationDispatch(5, this, value)
                return
            }
            field = value
        }

    /**
     * Defaults to an empty lambda, so a tap before a listener is assigned does nothing instead of
     * failing.
     */
    var backListener: () -> Unit = {}
        get() {
            val runtimeDirector = m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(
                    0
                )
            ) {
                runtimeDirector.invocationDispatch(
                    0,
                    this,
                    *ArrayHelper.EMPTY
                ) as () -> Unit
            } else field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                runtimeDirector.invocationDispatch(1, this, value)
                return
            }
            field = value
        }

    var closeListener: () -> Unit = {}
        get() {
            val runtimeDirector = m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(
                    2
                )
            ) {
                runtimeDirector.invocationDispatch(
                    2,
                    this,
                    *ArrayHelper.EMPTY
                ) as () -> Unit
            } else field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
                runtimeDirector.invocationDispatch(3, this, value)
                return
            }
            field = value
        }

    /**
     * Button widths depend on orientation at construction time only; rotating later does not
     * resize them.
     */
    constructor(context: Context, titleName: String) : super(context) {
        val back = ImageView(context)
        back.layoutParams = if (isScreenOrientationPortrait(context)) {
            // Portrait back button is 82 design units wide, landscape 114, each converted through
            // getPx.
            LayoutParams(getPx(82), ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            LayoutParams(getPx(114), ViewGroup.LayoutParams.MATCH_PARENT)
        }
        back.setImageDrawable(
            DrawableUtils.newClickedDrawable(
                DrawableUtils.getDrawable(
                    context,
                    Icon.getIcon("sdk/img/webview_nav_left_default.png"),
                    getPx(34),
                    getPx(34)
                ),
                DrawableUtils.getDrawable(
                    context,
                    Icon.getIcon("sdk/img/webview_nav_left_pressed.png"),
                    getPx(34),
                    getPx(34)
                )
            )
        )
        back.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // The listener is read at click time, so assigning backListener after construction still
        // takes effect.
        back.setOnClickListener {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(
                    9
                )
            ) {
                // The patched handler receives a null receiver, then the enclosing view and the
                // clicked view.
                runtimeDirector.invocationDispatch(9, null, this, it)
            } else {
                backListener()
            }
        }
        (back.layoutParams as LayoutParams).addRule(CENTER_VERTICAL)
        addView(back)
        // Title text uses opaque dark grey, the alpha byte set to full in the ARGB value.
        title = ViewUtils.createTextView(context, getPx(Text.SIZE_24), 0xFF333333.toInt(), titleName)
        val titleParam = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        title?.layoutParams = titleParam
        // Changing the rule after assigning the params still applies, because the view holds this
        // same params object.
        titleParam.addRule(CENTER_IN_PARENT)
        addView(title)
        val close = ImageView(context)
        close.layoutParams = if (isScreenOrientationPortrait(context)) {
            // Close button is 92 units wide in portrait and 124 in landscape, wider than the back
            // button.
            LayoutParams(getPx(92), LayoutParams.MATCH_PARENT)
        } else {
            LayoutParams(getPx(124), LayoutParams.MATCH_PARENT)
        }
        close.setImageDrawable(
            DrawableUtils.newClickedDrawable(
                DrawableUtils.getDrawable(
                    context,
                    Icon.getIcon("sdk/img/webview_nav_close_default.png"),
                    getPx(34),
                    getPx(34)
                ),
                DrawableUtils.getDrawable(
                    context,
                    Icon.getIcon("sdk/img/webview_nav_close_pressed.png"),
                    getPx(34),
                    getPx(34)
                )
            )
        )
        close.scaleType = ImageView.ScaleType.CENTER_INSIDE
        (close.layoutParams as LayoutParams).addRule(ALIGN_PARENT_RIGHT)
        (close.layoutParams as LayoutParams).addRule(CENTER_VERTICAL)
        // The listener is read at click time, so assigning closeListener after construction still
        // takes effect.
        close.setOnClickListener {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(
                    10
                )
            ) {
                runtimeDirector.invocationDispatch(10, null, this, it)
            } else {
                closeListener()
            }
        }
        addView(close)
    }

    fun setHeader(header: String) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            runtimeDirector.invocationDispatch(6, this, header)
            return
        }
        title?.text = header
    }

    /**
     * Converts a design-unit size to pixels for the current screen.
     */
    private fun getPx(i: Int): Int {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            runtimeDirector.invocationDispatch(7, this, i) as Int
        } else ScreenUtils.getDesignPx(context, i)
    }

    private fun isScreenOrientationPortrait(context: Context): Boolean {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                8
            )
        ) {
            runtimeDirector.invocationDispatch(8, this, context) as Boolean
        } else {
            // Square or undefined orientations count as not portrait and get the landscape widths.
            context.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT
        }
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
