package com.landaRen.sdk.platform.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import org.json.JSONObject

@SuppressLint("ViewConstructor")
class AgreeAlertLayout(context: Context) : RelativeLayout(context) {

    companion object {
        /**
         * Minimum gap in milliseconds between two link clicks; a click within 500 ms of the
         * previous one is dropped.
         */
        const val REPEATED_CLICK_TIME = 500
    }

    //防止重复点击
    private var lastClickTime = 0L

    /**
     * All texts come from the replaceable element set of the Login.ProtocolReConfirm event, so a
     * missing text yields null.
     */
    init {
        init(
            getText("Login.ProtocolReConfirm.Notice"),
            getText("Login.ProtocolReConfirm.RefuseButton"),
            getText("Login.ProtocolReConfirm.AcceptButton")
        )
    }

    private fun init(
        noticeFormat: String?,
        leftText: String?,
        rightText: String?
    ) {
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL

        linearLayout.setPadding(getPx(48), getPx(48), getPx(48), getPx(48))
        // Sizes are design pixels scaled by ScreenUtils, e.g. a 580 width card with 48 padding on
        // each side.
        val params = LayoutParams(getPx(580), ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(CENTER_IN_PARENT)
        linearLayout.background = DrawableUtils.createNinePatch(
            context, "sdk/img/m_alert_bg_secondary_default.png"
        )
        linearLayout.layoutParams = params
        //tips
        linearLayout.addView(createTips(noticeFormat))
        //bottom
        linearLayout.addView(createBottomView(leftText, rightText))
        addView(linearLayout)
        // Font application failures are only logged, so the dialog still shows with the default
        // typeface.
        ComboFontManager.getFontEntirePath(context).let {
            if (!TextUtils.isEmpty(it)) {
                try {
                    ComboFontManager.applyFont(this, it, ComboFontManager.createTypeface(context))
                } catch (e: Exception) {
                    LogUtils.d(e.message)
                }
            }
        }
    }

    private fun createTips(
        noticeFormat: String?
    ): TextView {
        val userAgreement =
            elementsManager.getElement("Login.ProtocolReConfirm.UserAgreementHyperLink").text ?: ""
        val userPrivacy =
            elementsManager.getElement("Login.ProtocolReConfirm.UserPrivacyHyperLink").text ?: ""
        // When the operator link is hidden the notice is formatted with two arguments instead of
        // three, so the format string must match the visible link count.
        val operatorVisible = elementsManager.getElement("Login.ProtocolReConfirm.OperatorAgreementHyperLink").visible
        val operatorAgreement = if (operatorVisible) {
            elementsManager.getElement("Login.ProtocolReConfirm.OperatorAgreementHyperLink").text ?: ""
        } else ""
        // A null notice format becomes the text "null" through toString before formatting.
        val noticeContent = if (operatorVisible) StringUtils.safeFormat(
            noticeFormat.toString(),
            userAgreement, userPrivacy,
            operatorAgreement
        ) else StringUtils.safeFormat(noticeFormat.toString(), userAgreement, userPrivacy)
        /**
         * 加入点击事件后，TextView 需要设置 LinkMovementMethod 才能响应链接点击
         */
        val spanContent = SpannableStringBuilder(noticeContent)

        //用户协议条款链接
        hyperlink(noticeContent, spanContent, userAgreement) {
            // Each link forwards an empty JSON object and no callback to the element's configured
            // invocation.
            getInvocation("Login.ProtocolReConfirm.UserAgreementHyperLink").invoke(JSONObject(), null)
        }
        //隐私政策链接
        hyperlink(noticeContent, spanContent, userPrivacy) {
            getInvocation("Login.ProtocolReConfirm.UserPrivacyHyperLink").invoke(JSONObject(), null)
        }
        //运营商协议链接
        if (operatorVisible) {
            hyperlink(noticeContent, spanContent, operatorAgreement) {
                getInvocation("Login.ProtocolReConfirm.OperatorAgreementHyperLink").invoke(JSONObject(), null)
            }
        }
        val tipsView = TextView(context)
        tipsView.gravity = Gravity.CENTER
        tipsView.text = spanContent
        // Without LinkMovementMethod the ClickableSpans would not receive clicks.
        tipsView.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the pressed background on a tapped link.
        tipsView.highlightColor = ContextCompat.getColor(context, android.R.color.transparent)
        tipsView.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
        return tipsView
    }

    /**
     * @param noticeContent    内容
     * @param spanContent     spannableStringBuilder
     * @param hyperLinkString  超链接
     * @param click            点击事件回调
     */
    private fun hyperlink(
        noticeContent: String,
        spanContent: SpannableStringBuilder,
        hyperLinkString: String?,
        click: () -> Unit
    ) {
        // Empty link text or empty notice means no span is added, so that link is not clickable.
        if (TextUtils.isEmpty(noticeContent) || TextUtils.isEmpty(hyperLinkString)) {
            return
        }
        // Only the first occurrence is linked; if the text appears earlier in the notice, the
        // wrong place gets the span.
        val index = noticeContent.indexOf(hyperLinkString!!)
        val urlSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val currentTime = System.currentTimeMillis()
                // lastClickTime is shared by all links of this layout, so a quick tap on a
                // different link is also ignored; a negative gap from a clock change lets the
                // click through.
                val durTime = currentTime - lastClickTime
                lastClickTime = currentTime
                if (durTime in 0..REPEATED_CLICK_TIME) {
                    return
                }
                click()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = UIConfigCenter.Colors.TEXT_INTERACT
                ds.isUnderlineText = false
            }
        }
        // A link text missing from the formatted notice leaves it unlinked; span errors are
        // swallowed.
        if (index >= 0) {
            try {
                spanContent.setSpan(
                    urlSpan, index, index + hyperLinkString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The link text gets the same 28 design size as the rest of the notice.
                spanContent.setSpan(
                    AbsoluteSizeSpan(ScreenUtils.getDesignPx(context, Text.SIZE_28)),
                    index,
                    index + hyperLinkString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } catch (e: Throwable) {
            }
        }
    }

    private fun createBottomView(
        leftText: String?,
        rightText: String?
    ): LinearLayout {
        val linearLayout = LinearLayout(context)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPx(80))
        params.topMargin = getPx(40)
        linearLayout.layoutParams = params
        //返回 拒绝按钮
        val cancel = Button(context)
        val params1 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1F)
        params1.rightMargin = getPx(16)
        cancel.layoutParams = params1
        cancel.setTextColor(UIConfigCenter.Colors.BTN_TEXT_SECONDARY)
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getDesignPx(context, Text.SIZE_28).toFloat())
        cancel.gravity = Gravity.CENTER
        cancel.text = leftText
        if (DrawableUtils.isHalfCircleMainButton(context)) {
            cancel.background = DrawableUtils.newSelector(
                DrawableUtils.createHalfCircleNinePatch(
                    context, "sdk/img/m_btn_secondary_default.png", getPx(80)
                ),
                DrawableUtils.createHalfCircleNinePatch(
                    context, "sdk/img/m_btn_secondary_pressed.png", getPx(80)
                )
            )
        } else {
            cancel.background = DrawableUtils.newSelector(
                DrawableUtils.createNinePatch(context, "sdk/img/m_btn_secondary_default.png"),
                DrawableUtils.createNinePatch(context, "sdk/img/m_btn_secondary_pressed.png")
            )
        }
        // Removing the state list animator drops the default button elevation and shadow.
        cancel.stateListAnimator = null
        cancel.setPadding(0, 0, 0, 0)
        linearLayout.addView(cancel)
        cancel.setOnClickListener {
            getInvocation("Login.ProtocolReConfirm.RefuseButton").invoke(JSONObject(), null)
        }
        //同意按钮
        val btnConfirm = com.torvinor.support.base.view.MainStyleButton(context)
        // Both buttons use weight 1, so they split the row equally with 16 margin on each inner
        // side.
        val params2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1F)
        btnConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getDesignPx(context, Text.SIZE_28).toFloat())
        btnConfirm.setPadding(0, 0, 0, 0)
        params2.leftMargin = getPx(16)
        btnConfirm.layoutParams = params2
        btnConfirm.text = rightText
        linearLayout.addView(btnConfirm)
        btnConfirm.setOnClickListener {
            getInvocation("Login.ProtocolReConfirm.AcceptButton").invoke(JSONObject(), null)
        }
        btnConfirm.setTextColor(UIConfigCenter.Colors.BTN_TEXT_PRIMARY)
        return linearLayout
    }

    private fun getPx(px: Int): Int {
        return ScreenUtils.getDesignPx(context, px)
    }

    /**
     * Looked up again on every access rather than cached.
     */
    val elementsManager: IElementsManager
        get() = ReplaceableUIManager.getInterfaceEvent("Login.ProtocolReConfirm").elementsManager()

    fun getText(elementID: String): String? {
        return elementsManager.getElement(elementID).text
    }

    fun getInvocation(elementID: String): (JSONObject, INormalCallback?) -> Unit {
        return elementsManager.getElement(elementID).invocation
    }
}
