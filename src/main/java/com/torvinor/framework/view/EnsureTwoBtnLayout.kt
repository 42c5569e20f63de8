package com.torvinor.framework.view

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvinor.framework.utils.ComboLog
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.info.SDKInfo

/**
 * Card view with a message and two equal-width buttons, centred in the parent; each button runs
 * its callback, and neither closes the view on its own.
 */
class EnsureTwoBtnLayout(
    context: Context,
    val notice: String,
    val leftBtn: String,
    val rightBtn: String,
) : RelativeLayout(context) {

    var btLeft: TextView? = null

    /**
     * Defaults to a no-op, so a click before a callback is assigned does nothing rather than
     * failing.
     */
    var leftCallback: () -> Unit = {}
        get() = field
        set(value) {
            field = value
        }

    var rightCallback: () -> Unit = {}
        get() = field
        set(value) {
            field = value
        }

    init {
        init(notice, leftBtn, rightBtn)
    }

    /**
     * The parameters shadow the btLeft property and the constructor values, so the btLeft property
     * must be reached through this.
     */
    private fun init(notice: String, btLeft: String, btRight: String) {
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        layout.setPadding(px(48), px(48), px(48), px(48))
        val layoutParams = LayoutParams(px(580), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(CENTER_IN_PARENT)
        }
        layout.background = DrawableUtils.createNinePatch(context, "sdk/img/m_alert_bg_secondary_default.png")
        layout.layoutParams = layoutParams

        val tvContent = TextView(context)
        tvContent.gravity = Gravity.CENTER
        tvContent.text = notice
        tvContent.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        // Text size is set in raw pixels taken from the design scale, so the system font scale
        // does not change it.
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(Text.SIZE_28).toFloat())

        val bottomView = createBottomView(btLeft, btRight)

        layout.addView(tvContent)
        layout.addView(bottomView)
        addView(layout)

        // Runs after all children are added, so the font reaches the text views inside the card
        // too.
        setFont()

        // Runs after setFont so that the italic style is built on the typeface the font manager
        // applied.
        if (SDKInfo.isNap() && this.btLeft != null) {
            this.btLeft!!.setTypeface(this.btLeft!!.typeface, Typeface.ITALIC)
        }
    }

    private fun createBottomView(btLeft: String, btRight: String): LinearLayout {
        val layout = LinearLayout(context)
        val layoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            px(80)
        ).apply {
            topMargin = px(40)
        }
        layout.layoutParams = layoutParams

        // The let block always runs because btLeft is a non-null String, so the left button is
        // always created.
        btLeft.let {
            val layoutParamsLeft = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                1f
            ).apply {
                rightMargin = px(16)
            }
            this.btLeft = TextView(context)
            this.btLeft?.layoutParams = layoutParamsLeft
            this.btLeft?.setTextColor(UIConfigCenter.Colors.BTN_TEXT_SECONDARY)
            this.btLeft?.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(Text.SIZE_28).toFloat())
            this.btLeft?.gravity = Gravity.CENTER
            this.btLeft?.text = it

            // Both branches build a default and pressed selector from the same images; the
            // half-circle variant also takes the 80px button height.
            if (DrawableUtils.isHalfCircleMainButton(context)) {
                this.btLeft?.background = DrawableUtils.newSelector(
                    DrawableUtils.createHalfCircleNinePatch(context, "sdk/img/m_btn_secondary_default.png", px(80).toFloat()),
                    DrawableUtils.createHalfCircleNinePatch(
                        context,
                        "sdk/img/m_btn_secondary_pressed.png",
                        px(80).toFloat()
                    )
                )
            } else {
                this.btLeft?.background = DrawableUtils.newSelector(
                    DrawableUtils.createNinePatch(context, "sdk/img/m_btn_secondary_default.png"),
                    DrawableUtils.createNinePatch(context, "sdk/img/m_btn_secondary_pressed.png")
                )
            }
            // Removes the platform press elevation animation so the button shows only the
            // image-based pressed state.
            this.btLeft?.stateListAnimator = null
            layout.addView(this.btLeft)
            this.btLeft?.setOnClickListener {
                leftCallback.let { cb ->
                    cb.invoke()
                }
            }
        }
        // Each button has weight 1 and a 16px inner margin, which leaves a 32px gap between the
        // two halves.
        val tvOK = MainStyleButton(context)
        val layoutParamsOk = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT,
            1f
        ).apply {
            leftMargin = px(16)
        }
        tvOK.layoutParams = layoutParamsOk
        tvOK.text = btRight
        tvOK.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(Text.SIZE_28).toFloat())
        layout.addView(tvOK)
        tvOK.setOnClickListener {
            rightCallback.let {
                it()
            }
        }
        tvOK.setTextColor(UIConfigCenter.Colors.BTN_TEXT_PRIMARY)

        return layout
    }

    /**
     * Scales a design-size value to device pixels through ScreenUtils.
     */
    private fun px(size: Int) = ScreenUtils.getDesignPx(context, size)

    private fun setFont() {
        // A font failure is logged and skipped, so the dialog still shows with the default
        // typeface.
        try {
            ComboFontManager.applyFont(
                this,
                ComboFontManager.getFontEntirePath(context),
                ComboFontManager.createTypeface(context)
            )
        } catch (e: Exception) {
            ComboLog.w("platform set font error", e)
        }
    }
}
