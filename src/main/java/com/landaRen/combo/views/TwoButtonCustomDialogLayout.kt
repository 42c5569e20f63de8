package com.landaren.combo.views

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.torvinor.support.base.Icon
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.torvinor.support.base.view.MainStyleButton
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.info.SDKInfo

/**
 * This is a centered dialog body with an optional title, a scrollable tip and a left/right button
 * pair. Clicks are reported through OnClickListener.
 */
class TwoButtonCustomDialogLayout constructor(context: Context, titleText: String, tipText: CharSequence, leftText: String, rightText: String) : RelativeLayout(context) {
    interface OnClickListener {
        fun onLeftButtonClick()
        fun onRightButtonClick()
    }

    private var listener: OnClickListener? = null

    init {
        /* ScrollView */
        val scrollView = ScrollView(context)
        scrollView.isVerticalScrollBarEnabled = false
        // The scroll area is fixed at 490 design px wide and is centered. The 40 px padding on
        // each side puts the content box at about 570 design px.
        val scrollViewLayoutParams = LayoutParams(this.getPx(490), LayoutParams.WRAP_CONTENT)
        scrollViewLayoutParams.addRule(CENTER_IN_PARENT)
        scrollView.layoutParams = scrollViewLayoutParams

        /* Linear Layout */
        val linearLayout = LinearLayout(this.context)
        linearLayout.id = R.id.layout_oversea_two_bt_title_dialog
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.setPadding(
            this.getPx(40), this.getPx(40),
            this.getPx(40), this.getPx(40)
        )
        val linearLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        linearLayoutParams.addRule(CENTER_IN_PARENT)
        linearLayout.layoutParams = linearLayoutParams
        linearLayout.background = DrawableUtils.createNinePatch(
            this.context,
            Icon.getIcon("sdk/img/m_alert_bg_secondary_default.png")
        )

        /* Title */
        if (titleText.isNotEmpty()) {
            val titleView = this.createTitle(context, titleText)
            titleView.id = R.id.text_oversea_two_bt_title
            linearLayout.addView(titleView)
        }

        /* Tip */
        val tipView = this.createTip(context, tipText)
        tipView.id = R.id.text_oversea_two_bt_content
        // Only the tip sits inside the ScrollView, so a long message scrolls while the title and
        // buttons stay fixed inside the padded background.
        scrollView.addView(tipView)
        linearLayout.addView(scrollView)

        /* Bottom View */
        linearLayout.addView(this.createBottomView(context, leftText, rightText))
        this.addView(linearLayout)

        // font name
        val fontName = ComboFontManager.getFontEntirePath(context)
        // The custom font is applied only after every child has been added, so it reaches the
        // title, the tip and both buttons. If applying it throws, the error is logged and the
        // system font remains.
        if (!TextUtils.isEmpty(fontName)) {
            try {
                ComboFontManager.applyFont(this, fontName, ComboFontManager.createTypeface(this.context))
            } catch (e: Exception) {
                LogUtils.d(e.message)
            }
        }
    }

    private fun createTitle(context: Context, titleText: String): TextView {
        val titleTextView = TextView(context)
        titleTextView.text = titleText
        // The title is capped at 520 design px and two lines, and is cut off with an ellipsis at
        // the end.
        titleTextView.maxWidth = this.getPx(520)
        titleTextView.maxLines = 2
        titleTextView.ellipsize = TextUtils.TruncateAt.END
        titleTextView.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        titleTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            this.getPx(Text.SIZE_32).toFloat()
        )
        val linearLayoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        linearLayoutParams.gravity = Gravity.START
        titleTextView.layoutParams = linearLayoutParams
        return titleTextView
    }

    private fun createTip(context: Context, tipText: CharSequence): TextView {
        val tipTextView = TextView(context)
        tipTextView.text = tipText
        // Korean text under isNap gets 1.3x line spacing and everything else gets 1.2x. With a 24
        // design-px font, lines are about 31 versus 29 px apart before scaling.
        val space = if (this.needMoreSpace()) 1.3f else 1.2f
        tipTextView.setLineSpacing(0.0f, space)
        tipTextView.setTextColor(UIConfigCenter.Colors.SUBTITLE_TEXT)
        tipTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            this.getPx(Text.SIZE_24).toFloat()
        )
        val linearLayoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        linearLayoutParams.topMargin = this.getPx(20)
        linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
        tipTextView.layoutParams = linearLayoutParams
        return tipTextView
    }

    private fun needMoreSpace(): Boolean {
        var need = false

        // Any failure reading the caller language, including a null language, is swallowed, and
        // the tip keeps the default 1.2 line spacing.
        try {
            var isCurrentLangKo = TextUtils.equals(
                SDKInfo.getCallerInfo().language.lowercase(),
                "ko"
            )
            isCurrentLangKo = isCurrentLangKo || TextUtils.equals(
                SDKInfo.getCallerInfo().language.lowercase(),
                "ko-kr"
            )
            if (SDKInfo.isNap() && isCurrentLangKo) {
                need = true
            }
        } catch (e: Throwable) {
        }

        return need
    }

    private fun createBottomView(context: Context, leftText: String, rightText: String): RelativeLayout {
        val bottomView = RelativeLayout(context)
        val bottomViewLayoutParams =
            LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.getPx(76))
        bottomViewLayoutParams.topMargin = this.getPx(40)
        bottomView.layoutParams = bottomViewLayoutParams

        val leftTextView = Button(context)
        leftTextView.id = R.id.button_oversea_two_bt_cancel
        // Both buttons are 230 design px wide and pinned to opposite edges of a row that matches
        // the parent width. Any space left over stays as a gap between them.
        val leftTextViewLayoutParams = LayoutParams(this.getPx(230), LayoutParams.MATCH_PARENT)
        leftTextViewLayoutParams.addRule(ALIGN_PARENT_LEFT)
        leftTextView.layoutParams = leftTextViewLayoutParams
        leftTextView.text = leftText
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getPx(Text.SIZE_28).toFloat())
        leftTextView.setTextColor(UIConfigCenter.Colors.BTN_TEXT_SECONDARY)
        leftTextView.setPadding(0, 0, 0, 0)
        // Clicks before setOnClickListener is called, or after it is set to null, do nothing.
        leftTextView.setOnClickListener {
            this.listener?.onLeftButtonClick()
        }
        bottomView.addView(leftTextView)
        leftTextView.setBackgroundDrawable(
            DrawableUtils.newSelector(
                DrawableUtils.createNinePatch(
                    this.context,
                    Icon.getIcon("sdk/img/m_btn_secondary_default.png")
                ),
                DrawableUtils.createNinePatch(
                    this.context,
                    Icon.getIcon("sdk/img/m_btn_secondary_pressed.png")
                )
            )
        )
        // Removing the state list animator keeps the platform Button from adding its elevation or
        // press animation over the nine-patch selector.
        leftTextView.stateListAnimator = null

        val rightTextView = MainStyleButton(context)
        rightTextView.id = R.id.button_oversea_two_bt_confirm
        val rightTextViewLayoutParams =
            LayoutParams(this.getPx(230), LayoutParams.MATCH_PARENT)
        rightTextViewLayoutParams.addRule(ALIGN_PARENT_RIGHT)
        rightTextView.layoutParams = rightTextViewLayoutParams
        rightTextView.text = rightText
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getPx(Text.SIZE_28).toFloat() )
        rightTextView.setTextColor(UIConfigCenter.Colors.BTN_TEXT_PRIMARY)
        rightTextView.setOnClickListener { this.listener?.onRightButtonClick() }
        if(SDKInfo.isNap()){
            // On this branch the press color is set by hand: dark on ACTION_DOWN, white on
            // ACTION_UP or ACTION_CANCEL. Returning false leaves the event unconsumed, so the click
            // listener still fires.
            rightTextView.setOnTouchListener { v, event ->
                if(event.action == MotionEvent.ACTION_DOWN){
                    rightTextView.setTextColor(-0xcccccd)
                }else if(event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL){
                    rightTextView.setTextColor(-0x1)
                }
                false
            }
        }
        bottomView.addView(rightTextView)
        return bottomView
    }

    /**
     * Converts a design-size value into device pixels through ScreenUtils. Every size in this
     * layout goes through it.
     */
    private fun getPx(i: Int): Int {
        return ScreenUtils.getDesignPx(this.context, i)
    }

    /**
     * Passing null detaches the listener, which turns both button clicks into no-ops.
     */
    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.listener = onClickListener
    }
}
