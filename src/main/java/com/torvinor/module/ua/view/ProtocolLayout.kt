package com.torvinor.module.ua.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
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
import com.torvinor.module.ua.UAContext
import com.torvinor.module.ua.utils.UPTools
import com.torvinor.support.base.Icon
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.torvinor.support.base.view.MainStyleButton
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

/**
 * Description:  用户协议
 */
@SuppressLint("ViewConstructor")
class ProtocolLayout(context: Context) : RelativeLayout(context) {
    /**
     * Shared by every HyperlinkSpan in this layout, so a tap on any link within 500 ms of the
     * previous link tap is dropped.
     */
    var lastClickTime: Long = 0
    var acceptBtn: Button? = null
    var refuseBtn: Button? = null


    /**
     * Builds the title, then the tips, then the buttons. Each section is added only if at least
     * one of its elements is visible, so the card can end up empty.
     */
    private fun create() {

        if (m__m != null && m__m!!.isRedirect(0)) {
            m__m!!.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }

        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        val parent = createParent()
        val elementsManager = ReplaceableUIManager.getInterfaceEvent("Combo.Protocol").elementsManager()
        if (UPTools.checkElementVisibility(elementsManager, "Combo.Protocol.Title")) {
            parent.addView(createTitle(elementsManager))
        }
        // The tips are shown if the notice or any one of the four links is visible.
        if (UPTools.checkElementVisibility(elementsManager, "Combo.Protocol.Notice", "Combo.Protocol.UserAgreementHyperLink", "Combo.Protocol.UserPrivacyHyperLink", "Combo.Protocol.MinorsHyperLink", "Combo.Protocol.ThirdPrivacyHyperLink")) {
            parent.addView(createTips(elementsManager))
        }
        if (UPTools.checkElementVisibility(elementsManager, "Combo.Protocol.AcceptButton", "Combo.Protocol.RefuseButton")) {
            parent.addView(createTwoButton(elementsManager))
        }
        addView(parent)
        // Called last, so every child view already exists when the font is applied.
        setFont()
    }

    private fun createParent(): ViewGroup {
        if (m__m != null && m__m!!.isRedirect(1)) {
            return m__m!!.invocationDispatch(1, this, *ArrayHelper.EMPTY) as ViewGroup
        }

        val parent = LinearLayout(context)
        parent.setOrientation(LinearLayout.VERTICAL)
        // Width is 642 design px in portrait and 794 in landscape. Horizontal padding is 48 and 56
        // to match.
        val width = ScreenUtils.getDesignPx(context, if (ScreenUtils.isPortrait(context)) 642f else 794f)
        val layoutParams = LayoutParams(width, LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(CENTER_IN_PARENT)
        parent.layoutParams = layoutParams
        parent.background = DrawableUtils.createNinePatch(context, Icon.getIcon("sdk/img/m_alert_bg_primary_default.png"))
        parent.setPadding(ScreenUtils.getDesignPx(context, if (ScreenUtils.isPortrait(context)) 48F else 56F), ScreenUtils.getDesignPx(context, 48F), ScreenUtils.getDesignPx(context, if (ScreenUtils.isPortrait(context)) 48F else 56F), ScreenUtils.getDesignPx(context, 48F))
        return parent
    }

    private fun createTitle(elementsManager: IElementsManager?): TextView {

        if (m__m != null && m__m!!.isRedirect(2)) {
            return m__m!!.invocationDispatch(2, this, elementsManager) as TextView
        }

        val title = TextView(context)
        // Needs a non-null manager; a null one fails here with a NullPointerException.
        title.text = elementsManager!!.getElement("Combo.Protocol.Title").text
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getDesignPx(context, Text.SIZE_32).toFloat())
        val params = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_HORIZONTAL
        title.layoutParams = params
        title.gravity = Gravity.CENTER_HORIZONTAL
        title.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        return title
    }

    private fun createTips(elementsManager: IElementsManager?): TextView {

        if (m__m != null && m__m!!.isRedirect(3)) {
            return m__m!!.invocationDispatch(3, this, elementsManager) as TextView
        }

        val tips = TextView(context)
        tips.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        val noticeText = elementsManager!!.getElement("Combo.Protocol.Notice").text
        val hyperLinkArray = arrayOf(elementsManager.getElement("Combo.Protocol.UserAgreementHyperLink").text, elementsManager.getElement("Combo.Protocol.UserPrivacyHyperLink").text, elementsManager.getElement("Combo.Protocol.MinorsHyperLink").text, elementsManager.getElement("Combo.Protocol.ThirdPrivacyHyperLink").text)
        // The notice is formatted with the four link texts as arguments, in this order. The spans
        // are then found by searching the formatted result for each link text.
        val tipsContent = StringUtils.safeFormat(noticeText.toString(), hyperLinkArray[0], hyperLinkArray[1], hyperLinkArray[2], hyperLinkArray[3])
        val contentSpan = SpannableStringBuilder(tipsContent)
        hyperlink(tipsContent, contentSpan, hyperLinkArray[0].toString()) { //用户协议
            elementsManager.getElement("Combo.Protocol.UserAgreementHyperLink").invocation.invoke(JSONObject(), null)
        }
        hyperlink(tipsContent, contentSpan, hyperLinkArray[1].toString()) { //隐私协议
            elementsManager.getElement("Combo.Protocol.UserPrivacyHyperLink").invocation.invoke(JSONObject(), null)
        }
        hyperlink(tipsContent, contentSpan, hyperLinkArray[2].toString()) { //未成年人
            elementsManager.getElement("Combo.Protocol.MinorsHyperLink").invocation.invoke(JSONObject(), null)
        }
        hyperlink(tipsContent, contentSpan, hyperLinkArray[3].toString()) { //第三方信息
            elementsManager.getElement("Combo.Protocol.ThirdPrivacyHyperLink").invocation.invoke(JSONObject(), null)
        }

        tips.text = contentSpan
        tips.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops a tapped link from showing a coloured background.
        tips.highlightColor = ContextCompat.getColor(context, android.R.color.transparent)
        tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getDesignPx(context, Text.SIZE_28).toFloat())
        val params = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.topMargin = ScreenUtils.getDesignPx(context, 16F)
        tips.layoutParams = params
        return tips
    }

    private fun hyperlink(noticeContent: String, spanContent: SpannableStringBuilder, hyperLinkString: String, block: () -> Unit) {

        if (m__m != null && m__m!!.isRedirect(4)) {
            m__m!!.invocationDispatch(4, this, noticeContent, spanContent, hyperLinkString, block)
            return
        }

        // An empty notice or an empty link text adds no span.
        if (TextUtils.isEmpty(noticeContent) || TextUtils.isEmpty(hyperLinkString)) {
            return
        }
        // Only the first occurrence is linked. For example, a link text "Terms" found at index 10
        // gets spans over 10..15.
        val index = noticeContent.indexOf(hyperLinkString)
        val clickableSpan: ClickableSpan = HyperlinkSpan(this, block)
        // indexOf returns -1 when the link text does not appear in the notice; that link is left
        // as plain text.
        if (index >= 0) {
            try {
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link. Any
                // failure while setting the spans is swallowed.
                spanContent.setSpan(clickableSpan, index, index + hyperLinkString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanContent.setSpan(AbsoluteSizeSpan(ScreenUtils.getDesignPx(context, Text.SIZE_28), false), index, index + hyperLinkString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (t: Throwable) {
            }
        }
    }

    private fun createTwoButton(elementsManager: IElementsManager?): LinearLayout {

        if (m__m != null && m__m!!.isRedirect(5)) {
            return m__m!!.invocationDispatch(5, this, elementsManager) as LinearLayout
        }

        val buttonParent = LinearLayout(context)
        // The row is 80 design px high with 32 above. Both buttons have weight 1, so they split
        // the width equally with a 16 + 16 gap between them.
        val buttonParentParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.getDesignPx(context, 80F))
        buttonParentParams.topMargin = ScreenUtils.getDesignPx(context, 32F)
        buttonParent.layoutParams = buttonParentParams

        val refuse = Button(context)
        // Removing the state list animator drops the default press elevation animation.
        refuse.stateListAnimator = null
        val refuseParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f)
        refuseParams.rightMargin = ScreenUtils.getDesignPx(context, 16F)
        refuse.layoutParams = refuseParams
        refuse.text = elementsManager!!.getElement("Combo.Protocol.RefuseButton").text
        refuse.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getDesignPx(context, Text.SIZE_32).toFloat())
        refuse.setTextColor(UIConfigCenter.Colors.BTN_TEXT_SECONDARY)
        refuse.setPadding(0, 0, 0, 0)
        refuse.gravity = Gravity.CENTER
        val pressedStateDrawable = DrawableUtils.createNinePatch(context, "sdk/img/m_btn_secondary_pressed.png")
        val stateDrawable = DrawableUtils.newSelector(DrawableUtils.createNinePatch(context, "sdk/img/m_btn_secondary_default.png"), pressedStateDrawable)
        refuse.background = stateDrawable
        refuse.setOnClickListener { view ->
            if (m__m != null && m__m!!.isRedirect(8)) {
                m__m!!.invocationDispatch(8, null, elementsManager, this, view)
                return@setOnClickListener
            }
            elementsManager.getElement("Combo.Protocol.RefuseButton").invocation.invoke(JSONObject(), null)

            // Runs after the handler, so a tap always reaches the element before both buttons are
            // locked.
            repeatProtection()
        }
        refuseBtn = refuse
        buttonParent.addView(refuse)

        val accept = MainStyleButton(context)
        accept.stateListAnimator = null
        val acceptParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f)
        acceptParams.leftMargin = ScreenUtils.getDesignPx(context, 16F)
        accept.layoutParams = acceptParams
        accept.setTextColor(UIConfigCenter.Colors.BTN_TEXT_PRIMARY)
        accept.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getDesignPx(context, Text.SIZE_32).toFloat())
        accept.gravity = Gravity.CENTER
        accept.setPadding(0, 0, 0, 0)
        accept.text = elementsManager.getElement("Combo.Protocol.AcceptButton").text
        accept.setOnClickListener { view ->
            if (m__m != null && m__m!!.isRedirect(9)) {
                m__m!!.invocationDispatch(9, null, elementsManager, this, view)
                return@setOnClickListener
            }
            elementsManager.getElement("Combo.Protocol.AcceptButton").invocation.invoke(JSONObject(), null)
            repeatProtection()
        }
        acceptBtn = accept
        buttonParent.addView(accept)
        return buttonParent
    }

    private fun setFont() {

        if (m__m != null && m__m!!.isRedirect(6)) {
            m__m!!.invocationDispatch(6, this, *ArrayHelper.EMPTY)
            return
        }

        try {
            // A font failure is only logged; the layout keeps its default typeface.
            val uri = ComboFontManager.getFontEntirePath(context, UAContext.language)
            ComboFontManager.applyFont(this, uri, ComboFontManager.createTypeface(context))
        } catch (e: Exception) {
            LogUtils.d(e.message)
        }
    }

    private fun repeatProtection() {

        if (m__m != null && m__m!!.isRedirect(7)) {
            m__m!!.invocationDispatch(7, this, *ArrayHelper.EMPTY)
            return
        }

        try {
            // Both buttons are disabled together, so one tap locks the other as well. The main
            // looper re-enables them about 100 ms later, even if this call came from another
            // thread.
            acceptBtn?.isEnabled = false
            refuseBtn?.isEnabled = false
            Handler(Looper.getMainLooper()).postDelayed({
                if (m__m != null && m__m!!.isRedirect(10)) {
                    m__m!!.invocationDispatch(10, null, this)
                    return@postDelayed
                }
                acceptBtn?.isEnabled = true
                refuseBtn?.isEnabled = true
            }, 100)
        } catch (e: Exception) {
            LogUtils.w(e.message)
        }

    }

    /**
     * Clickable hyperlink part of the notice; clicks within 500 ms of the previous one are ignored.
     */
    private class HyperlinkSpan(private val layout: ProtocolLayout, private val block: () -> Unit) : ClickableSpan() {

        override fun onClick(view: View) {

            if (m__m != null && m__m!!.isRedirect(0)) {
                m__m!!.invocationDispatch(0, this, view)
                return
            }

            // lastClickTime is updated even when a tap is ignored, so steady rapid tapping stays
            // blocked. A negative diff, from the clock moving back, lets the tap through. The
            // initial value of 0 lets the first tap through.
            val time = System.currentTimeMillis()
            val diff = time - layout.lastClickTime
            layout.lastClickTime = time
            if (diff in 0..500) {
                return
            }
            block()
        }

        override fun updateDrawState(ds: TextPaint) {

            if (m__m != null && m__m!!.isRedirect(1)) {
                m__m!!.invocationDispatch(1, this, ds)
                return
            }

            // The super call runs first so the colour and underline set below replace its
            // defaults.
            super.updateDrawState(ds)
            ds.color = UIConfigCenter.Colors.TEXT_INTERACT
            ds.isUnderlineText = false
        }

        companion object {
            @JvmField
            var m__m: RuntimeDirector? = null
        }
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null

    }

    /**
     * Must stay below the property declarations. Initializers run in source order, so if this
     * block came first, the "= null" initializers would run after create() and wipe acceptBtn and
     * refuseBtn.
     */
    init {
        create()
    }
}
