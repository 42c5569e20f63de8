package com.landaRen.sdk.platform.common.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.StringUtils

/**
 * Row of a radio icon and a notice line whose two linked phrases call back into action; the
 * agreement starts out checked.
 */
class UserAgreementView(context: Context) : LinearLayout(context) {
    var icon: ImageView? = ImageView(context)

    init {
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        icon?.setPadding(0, px(24), px(4), px(24))
        icon?.layoutParams = lp
        lp.gravity = Gravity.CENTER_VERTICAL
        icon?.setImageDrawable(
            DrawableUtils.newSelectedDrawable(
                DrawableUtils.getDrawable(
                    context,
                    Icon.getIconPath("sdk/img/radiobtn_pressed.png"),
                    px(28).toFloat(),
                    px(28).toFloat()
                ),
                DrawableUtils.getDrawable(
                    context,
                    Icon.getIconPath("sdk/img/radiobtn_default.png"),
                    px(28).toFloat(),
                    px(28).toFloat()
                )
            )
        )
        icon?.setOnClickListener {
            // Goes through the property rather than the lambda receiver; setOnIconSelectListener
            // replaces this listener, so that one must toggle the state too.
            this@UserAgreementView.icon?.let { it.isSelected = !it.isSelected }
        }
        // Starts checked, so selected() reports true until the user taps.
        icon?.isSelected = true
        addView(icon)
        val agreeMsg = StringUtils.safeFormat(
            MDKTools.getString("user_agreement_notice"),
            MDKTools.getString("user_agreement_notice_ua"),
            MDKTools.getString("user_agreement_notice_privacy")
        )
        val ssb = SpannableString(agreeMsg)
        // If a phrase is missing from the formatted notice, indexOf returns -1 and setSpan throws,
        // so the text is shown without links.
        try {
            ssb.setSpan(
                object : TextClick() {
                    override fun onClick(widget: View) {
                        action?.userAgreement()
                    }
                },
                agreeMsg.indexOf(MDKTools.getString("user_agreement_notice_ua")),
                agreeMsg.indexOf(MDKTools.getString("user_agreement_notice_ua")) + MDKTools.getString("user_agreement_notice_ua").length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            ssb.setSpan(
                object : TextClick() {
                    override fun onClick(widget: View) {
                        action?.privacy()
                    }
                },
                agreeMsg.indexOf(MDKTools.getString("user_agreement_notice_privacy")),
                agreeMsg.indexOf(MDKTools.getString("user_agreement_notice_privacy")) + MDKTools.getString("user_agreement_notice_privacy").length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: Throwable) {
        }

        val tvAgree = TextView(context)
        tvAgree.setTextColor(UIConfigCenter.Colors.BODY_TEXT)
        val lp1 = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp1.gravity = Gravity.CENTER_VERTICAL
        tvAgree.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(Text.SIZE_24).toFloat())
        tvAgree.setPadding(0, px(24), 0, px(24))
        tvAgree.layoutParams = lp1
        tvAgree.text = ssb
        // A transparent highlight stops the tapped phrase from flashing a selection color.
        tvAgree.highlightColor = resources.getColor(android.R.color.transparent)
        // Without LinkMovementMethod the ClickableSpans would never receive taps.
        tvAgree.movementMethod = LinkMovementMethod.getInstance()
        addView(tvAgree)

        // Once laid out, size the radio icon to the height of one text line
        icon?.post {
            // Subtracts the top and bottom padding of 24 design px each, then divides by lines;
            // e.g. 148 px tall over 2 lines gives 50 px per line.
            val lineH =
                (tvAgree.measuredHeight - px(48)) / tvAgree.lineCount.coerceAtLeast(1)
            icon?.setImageDrawable(
                DrawableUtils.newSelectedDrawable(
                    DrawableUtils.getDrawable(
                        context,
                        Icon.getIconPath("sdk/img/radiobtn_pressed.png"),
                        lineH.toFloat(),
                        lineH.toFloat()
                    ),
                    DrawableUtils.getDrawable(
                        context,
                        Icon.getIconPath("sdk/img/radiobtn_default.png"),
                        lineH.toFloat(),
                        lineH.toFloat()
                    )
                )
            )
        }
    }

    private fun px(designPx: Int): Int {
        return ScreenUtils.getDesignPx(context, designPx)
    }

    fun selected(): Boolean {
        return icon?.isSelected ?: false
    }

    /**
     * Replaces the default toggle listener, so it toggles selection itself before calling invoke.
     */
    fun setOnIconSelectListener(invoke: () -> Unit) {
        icon?.setOnClickListener {
            icon?.let { it.isSelected = !it.isSelected }
            invoke()
        }
    }

    abstract class TextClick : ClickableSpan() {
        /**
         * Links take the interact color without an underline instead of the default link style.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = UIConfigCenter.Colors.TEXT_INTERACT
            ds.isUnderlineText = false
        }
    }

    /**
     * Read only when a link is tapped, so it may be set after construction; while null, taps do
     * nothing.
     */
    var action: Action? = null

    interface Action {
        fun userAgreement()
        fun privacy()
    }
}
