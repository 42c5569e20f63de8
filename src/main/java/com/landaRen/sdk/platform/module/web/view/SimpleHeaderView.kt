package com.landaRen.sdk.platform.module.web.view

import android.content.Context
import android.content.res.Configuration
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvinor.support.base.Text
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.view.ViewUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Web page header with a back button, a centered title and a close button.
 */
class SimpleHeaderView(context: Context, titleName : String) : RelativeLayout(context) {
    /**
     * Each member checks its own index in m__m (0–10); reusing an index would route two members to
     * one handler.
     */
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * Read at click time, so a listener assigned after construction still takes effect.
     */
    var backListener : (() -> Unit) = SimpleHeaderBackListener
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null) {
                if (runtimeDirector.isRedirect(0)) {
                    @Suppress("UNCHECKED_CAST")
                    return runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as () -> Unit
                }
            }
            return field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null) {
                if (runtimeDirector.isRedirect(1)) {
                    runtimeDirector.invocationDispatch(1, this, value)
                    return
                }
            }
            field = value
        }
    /**
     * Assigned in init; setHeader does nothing while this is null.
     */
    var title: TextView? = null
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null) {
                if (runtimeDirector.isRedirect(4)) {
                    return runtimeDirector.invocationDispatch(4, this, *ArrayHelper.EMPTY) as TextView?
                }
            }
            return field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null) {
                if (runtimeDirector.isRedirect(5)) {
                    runtimeDirector.invocationDispatch(5, this, value)
                    return
                }
            }
            field = value
        }
    var closeListener : (() -> Unit) = SimpleHeaderCloseListener
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null) {
                if (runtimeDirector.isRedirect(2)) {
                    @Suppress("UNCHECKED_CAST")
                    return runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY) as () -> Unit
                }
            }
            return field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null) {
                if (runtimeDirector.isRedirect(3)) {
                    runtimeDirector.invocationDispatch(3, this, value)
                    return
                }
            }
            field = value
        }

    init {
        val headerView = this
        val backBtn = ImageView(context)

        // Orientation is read once at construction, so rotating later does not resize the buttons.
        // Widths are design px: back 82 portrait and 114 landscape, close 92 and 124.
        val backParams = if (isScreenOriatationPortrait(context)) {
            LayoutParams(getPx(82), LayoutParams.MATCH_PARENT)
        } else {
            LayoutParams(getPx(114), LayoutParams.MATCH_PARENT)
        }

        backBtn.layoutParams = backParams
        backBtn.setImageDrawable(
                DrawableUtils.newClickedDrawable(
                        DrawableUtils.getDrawable(context, Icon.getIconPath("sdk/image/mdk/normal/web_back.png"), getPx(34), getPx(34)),
                        DrawableUtils.getDrawable(context, Icon.getIconPath("sdk/image/mdk/normal/web_back_pressed.png"), getPx(34), getPx(34))
                )
        )
        backBtn.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // The redirected handler gets a null receiver and receives the header and the clicked view
        // as arguments.
        backBtn.setOnClickListener {
            val runtimeDirector = m__m
            if (runtimeDirector != null) {
                if (runtimeDirector.isRedirect(9)) {
                    runtimeDirector.invocationDispatch(9, null, headerView, it)
                    return@setOnClickListener
                }
            }
            backListener.invoke()
        }
        // The rule goes on the params object already set on backBtn, before addView. With no
        // horizontal rule, RelativeLayout places the button at the left.
        backParams.addRule(RelativeLayout.CENTER_VERTICAL)
        addView(backBtn)

        title = ViewUtils.createTextView(context, getPx(Text.SIZE_26), -0xcccccd, titleName)

        val tParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        title?.layoutParams = tParams
        tParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        addView(title)

        val closeBtn = ImageView(context)
        val closeParams = if (isScreenOriatationPortrait(context)) {
            LayoutParams(getPx(92), LayoutParams.MATCH_PARENT)
        } else {
            LayoutParams(getPx(124), LayoutParams.MATCH_PARENT)
        }
        closeBtn.layoutParams = closeParams
        closeBtn.setImageDrawable(
                DrawableUtils.newClickedDrawable(
                        DrawableUtils.getDrawable(context, Icon.getIconPath("sdk/image/mdk/normal/web_close.png"), getPx(34), getPx(34)),
                        DrawableUtils.getDrawable(context, Icon.getIconPath("sdk/image/mdk/normal/web_close_pressed.png"), getPx(34), getPx(34))
                )
        )
        closeBtn.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // Right alignment keeps close opposite back, with the title centered between them.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL)
        closeBtn.setOnClickListener {
            val runtimeDirector = m__m
            if (runtimeDirector != null) {
                if (runtimeDirector.isRedirect(10)) {
                    runtimeDirector.invocationDispatch(10, null, headerView, it)
                    return@setOnClickListener
                }
            }
            // closeListener is read on each click, so replacing it later takes effect.
            closeListener.invoke()
        }
        addView(closeBtn)
    }

    fun setHeader(header: String) {
        val runtimeDirector = m__m
        if (runtimeDirector != null) {
            if (runtimeDirector.isRedirect(6)) {
                runtimeDirector.invocationDispatch(6, this, header)
                return
            }
        }
        title?.text = header
    }

    private fun getPx(i: Int): Int {
        val runtimeDirector = m__m
        if (runtimeDirector != null) {
            if (runtimeDirector.isRedirect(7)) {
                return runtimeDirector.invocationDispatch(7, this, i) as Int
            }
        }
        // All sizes here, including the 34×34 icons, are design units scaled for this screen.
        return ScreenUtils.getDesignPx(context, i)
    }

    private fun isScreenOriatationPortrait(context: Context): Boolean {
        val runtimeDirector = m__m
        if (runtimeDirector != null) {
            if (runtimeDirector.isRedirect(8)) {
                return runtimeDirector.invocationDispatch(8, this, context) as Boolean
            }
        }
        // Square or undefined orientations count as not portrait and get the landscape widths.
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }
}
