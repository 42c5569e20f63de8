package com.landaren.combo.views

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.LinearLayout.LayoutParams as LinearLayoutParams
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.torvinor.support.base.Icon
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.torvinor.support.base.view.MainStyleButton
import com.torvinor.support.base.view.WordWrapTextView
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.Tools
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.info.SDKInfo
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * 带标题、可滚动正文和一个底部按钮的对话框布局,按钮点击交由外部 OnClickListener 处理
 */
class OneButtonTitleDialogLayout(
    context: Context,
    title: String,
    content: String,
    buttonText: String,
    clickListener: OnClickListener
) : RelativeLayout(
    context
) {
    /**
     * Builds the title row: a RelativeLayout wrapping one word-wrapping text view, sized with
     * LinearLayout params because the caller adds it to a vertical LinearLayout. A null title
     * leaves the text empty.
     */
    private fun createTitle(context: Context, title: String?): ViewGroup {
        val runtimeDirector = m__m
        // When a redirect is registered for index 0, the dispatcher supplies the whole result and
        // none of the local layout code runs; each method below keeps its own fixed index.
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            val parameters = arrayOfNulls<Any>(2)
            parameters[0] = context
            parameters[1] = title
            return runtimeDirector.invocationDispatch(0, this, *parameters) as ViewGroup
        }
        val titleContainer = RelativeLayout(context)
        val containerParams = LinearLayoutParams(
            LinearLayoutParams.MATCH_PARENT,
            LinearLayoutParams.WRAP_CONTENT
        )
        containerParams.bottomMargin = getPx(10)
        containerParams.leftMargin = getPx(30)
        titleContainer.layoutParams = containerParams
        val titleTextView = WordWrapTextView(context)
        titleTextView.text = title
        titleTextView.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        titleTextView.gravity = Gravity.START
        // Size is given in raw pixels, so the design value is scaled with getPx first; passing the
        // design number with the default sp unit would apply a second scale.
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_32).toFloat())
        titleContainer.addView(titleTextView)
        return titleContainer
    }

    /**
     * The content text fills the width between 30-unit side margins and is placed inside a
     * ScrollView by the caller, so long text scrolls instead of pushing the button off the dialog.
     */
    private fun createTips(context: Context, tips: String?): TextView {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return runtimeDirector.invocationDispatch(1, this, context, tips) as TextView
        }
        val tipsTextView = WordWrapTextView(context)
        tipsTextView.text = tips
        tipsTextView.setTextColor(UIConfigCenter.Colors.SUBTITLE_TEXT)
        tipsTextView.gravity = Gravity.START
        tipsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_24).toFloat())
        val newParams = LinearLayoutParams(
            LinearLayoutParams.MATCH_PARENT,
            LinearLayoutParams.WRAP_CONTENT
        )
        newParams.gravity = Gravity.CENTER_HORIZONTAL
        newParams.leftMargin = getPx(30)
        newParams.rightMargin = getPx(30)
        tipsTextView.layoutParams = newParams
        return tipsTextView
    }

    private fun createBottomButton(
        context: Context,
        onClickListener: OnClickListener?,
        buttonName: String
    ): Button {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return runtimeDirector.invocationDispatch(
                2,
                this,
                context,
                onClickListener,
                buttonName
            ) as Button
        }
        // The button is 80 design units tall with a 60-unit gap above it; together with the fixed
        // 420-unit dialog height and 40-unit paddings this fixes how much height is left for the
        // scrolling text.
        val confirmButton = MainStyleButton(context)
        val buttonParams = LinearLayoutParams(
            LinearLayoutParams.MATCH_PARENT,
            getPx(80)
        )
        buttonParams.topMargin = getPx(60)
        buttonParams.leftMargin = getPx(30)
        buttonParams.rightMargin = getPx(30)
        confirmButton.layoutParams = buttonParams
        confirmButton.text = buttonName
        // A null listener makes a tap do nothing.
        confirmButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val runtimeDirector = m__m
                if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
                    runtimeDirector.invocationDispatch(4, null, onClickListener, view)
                    return
                }
                onClickListener?.onClick()
            }
        })
        if (SDKInfo.isNap()) {
            // Only under isNap the text darkens while pressed and turns white again on release;
            // ACTION_CANCEL also turns it white again.
            confirmButton.setOnTouchListener(object : OnTouchListener {
                override fun onTouch(view: View?, event: MotionEvent): Boolean {
                    val runtimeDirector = m__m
                    if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
                        return runtimeDirector.invocationDispatch(
                            5,
                            null,
                            confirmButton,
                            view,
                            event
                        ) as Boolean
                    }
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        //#333333
                        confirmButton.setTextColor(-0xcccccd)
                    } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                        confirmButton.setTextColor(-0x1)
                    }
                    // Returning false leaves the event unconsumed, so the click listener above
                    // still fires.
                    return false
                }
            })
        }
        return confirmButton
    }

    /**
     * Converts a design-unit size to device pixels for the current screen; every size in this
     * class goes through it.
     */
    private fun getPx(uiPx: Int): Int {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            return runtimeDirector.invocationDispatch(3, this, uiPx) as Int
        }
        return ScreenUtils.getDesignPx(context, uiPx)
    }

    interface OnClickListener {
        fun onClick()
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * Children are added top to bottom in the vertical root: title, scroll area, button. The root
     * is a fixed 560 by 420 design units, centred in this layout.
     */
    init {
        val mLayoutContainerRoot = LinearLayout(context)
        mLayoutContainerRoot.id = R.id.layout_oversea_one_bt_title_dialog
        mLayoutContainerRoot.orientation = LinearLayout.VERTICAL
        val containerRootParams = LayoutParams(
            getPx(560),
            getPx(420)
        )
        containerRootParams.addRule(CENTER_IN_PARENT)
        mLayoutContainerRoot.layoutParams = containerRootParams
        val drawable = DrawableUtils.createNinePatch(
            getContext(), Icon.getIcon("sdk/img/m_alert_bg_secondary_default.png")
        )
        mLayoutContainerRoot.background = drawable
        val titleView = createTitle(context, title)
        titleView.id = R.id.text_oversea_one_bt_title
        mLayoutContainerRoot.addView(titleView)

        mLayoutContainerRoot.setPadding(0, getPx(40), 0, getPx(40))
        val scrollView = ScrollView(context)
        scrollView.isVerticalScrollBarEnabled = false
        // Weight 1 makes the scroll area take only the height left after the title and button,
        // which keeps the button inside the fixed-height box.
        scrollView.layoutParams = LinearLayoutParams(
            LinearLayoutParams.MATCH_PARENT, LinearLayoutParams.WRAP_CONTENT, 1f
        )
        val tipContainer = createTips(context, content)
        tipContainer.id = R.id.text_oversea_one_bt_content
        scrollView.addView(tipContainer)
        mLayoutContainerRoot.addView(scrollView)
        val bottomButton = createBottomButton(context, clickListener, buttonText)
        bottomButton.id = R.id.button_oversea_one_bt_confirm
        mLayoutContainerRoot.addView(bottomButton)
        addView(mLayoutContainerRoot)
        // A custom font is applied to the whole tree when a font path exists; failure is only
        // logged so the dialog still shows. Without a font, isNap switches button text to italic
        // instead.
        val fontPath: String = ComboFontManager.getFontEntirePath(context)
        if (!TextUtils.isEmpty(fontPath)) {
            try {
                ComboFontManager.applyFont(
                    this, fontPath,
                    ComboFontManager.createTypeface(context)
                )
            } catch (e: Exception) {
                LogUtils.d(e.message)
            }
        } else {
            if (SDKInfo.isNap()) {
                Tools.changeButtonTextItalic(this)
            }
        }
    }
}
