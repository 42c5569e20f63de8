package com.torvinor.module.ua.view

import android.content.Context
import android.content.res.Configuration
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvinor.support.base.Text
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.view.ViewUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Header bar with the back button at the left, the title centred and the close button at the
 * right. Orientation is read only here, so rotating without re-creating the view keeps the old
 * widths.
 */
class SimpleHeaderView(context: Context, titleName: String) : RelativeLayout(context) {

    companion object {
        // Hotfix redirect hook
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * Defaults to a no-op so a tap before a listener is set does nothing. The property is read
     * again on every click, so assigning a listener after construction takes effect.
     */
    var backListener: () -> Unit = {}
        get() {
            m__m?.let {
                if (it.isRedirect(0)) {
                    return it.invocationDispatch(0, this, *ArrayHelper.EMPTY) as () -> Unit
                }
            }
            return field
        }
        set(value) {
            m__m?.let {
                if (it.isRedirect(1)) {
                    it.invocationDispatch(1, this, value)
                    return
                }
            }
            field = value
        }

    var closeListener: () -> Unit = {}
        get() {
            m__m?.let {
                if (it.isRedirect(2)) {
                    return it.invocationDispatch(2, this, *ArrayHelper.EMPTY) as () -> Unit
                }
            }
            return field
        }
        set(value) {
            m__m?.let {
                if (it.isRedirect(3)) {
                    it.invocationDispatch(3, this, value)
                    return
                }
            }
            field = value
        }

    var title: TextView? = null
        get() {
            m__m?.let {
                if (it.isRedirect(4)) {
                    return it.invocationDispatch(4, this, *ArrayHelper.EMPTY) as TextView?
                }
            }
            return field
        }
        set(value) {
            m__m?.let {
                if (it.isRedirect(5)) {
                    it.invocationDispatch(5, this, value)
                    return
                }
            }
            field = value
        }


    init {

        val back = ImageView(context)
        // Each button is full height (-1 is MATCH_PARENT) and wider in landscape: 82 against 114
        // design units. CENTER_INSIDE keeps the 34-unit icon centred in that area.
        var params = if (isScreenOrientationPortrait(context))
            LayoutParams(getPx(82), -1)
        else
            LayoutParams(getPx(114), -1)
        back.layoutParams = params
        back.setImageDrawable(
            DrawableUtils.newClickedDrawable(
                DrawableUtils.getDrawable(context, "sdk/img/webview_nav_left_default.png", getPx(34),
                    getPx(34)),
                DrawableUtils.getDrawable(context, "sdk/img/webview_nav_left_pressed.png", getPx(34),
                    getPx(34))
            )
        )
        back.scaleType = ImageView.ScaleType.CENTER_INSIDE
        back.setOnClickListener {
            m__m?.let { director ->
                if (director.isRedirect(9)) {
                    // Inside the lambda `this` is the header view, so it is passed as an argument
                    // with a null receiver.
                    director.invocationDispatch(9, null, this, it)
                    return@setOnClickListener
                }
            }
            (backListener)()
        }
        // The rule is added after the params were assigned, which works because the view holds
        // this same params object. With no horizontal rule the button sits at the left edge.
        params.addRule(CENTER_VERTICAL)
        addView(back)

        // title is set before setHeader can be called, so setHeader on a constructed view finds a
        // TextView unless the field is later set to null.
        title = ViewUtils.createTextView(context, getPx(Text.SIZE_26), -0xcccccd, titleName)
        // -2 is WRAP_CONTENT. The title is centred on the whole bar, not between the buttons, so a
        // long title can run underneath them.
        params = LayoutParams(-2, -2)
        title?.layoutParams = params
        params.addRule(CENTER_IN_PARENT)
        addView(title)

        val close = ImageView(context)
        // 92 and 124 units, each 10 wider than the back button's 82 and 114.
        if (isScreenOrientationPortrait(context))
            params = LayoutParams(getPx(92), -1)
        else
            params = LayoutParams(getPx(124), -1)
        close.layoutParams = params
        close.setImageDrawable(
            DrawableUtils.newClickedDrawable(
                DrawableUtils.getDrawable(context, "sdk/img/webview_nav_close_default.png", getPx(34),
                    getPx(34)),
                DrawableUtils.getDrawable(context, "sdk/img/webview_nav_close_pressed.png", getPx(34),
                    getPx(34))
            )
        )
        close.scaleType = ImageView.ScaleType.CENTER_INSIDE
        params.addRule(ALIGN_PARENT_RIGHT)
        params.addRule(CENTER_VERTICAL)
        close.setOnClickListener {
            m__m?.let { director ->
                if (director.isRedirect(10)) {
                    director.invocationDispatch(10, null, this, it)
                    return@setOnClickListener
                }
            }
            (closeListener)()
        }
        addView(close)
    }

    private fun getPx(px: Int): Int {
        m__m?.let {
            if (it.isRedirect(7)) {
                return it.invocationDispatch(7, this, px) as Int
            }
        }
        return ScreenUtils.getDesignPx(context, px)
    }

    private fun isScreenOrientationPortrait(context: Context): Boolean {
        m__m?.let {
            if (it.isRedirect(8)) {
                return it.invocationDispatch(8, this, context) as Boolean
            }
        }
        // Square or undefined orientation counts as not portrait and gets the landscape widths.
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    fun setHeader(header: String) {
        m__m?.let {
            if (it.isRedirect(6)) {
                it.invocationDispatch(6, this, header)
                return
            }
        }
        // Does nothing while title is null.
        title?.text = header
    }

}
