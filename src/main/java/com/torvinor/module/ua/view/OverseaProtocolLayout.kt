package com.torvinor.module.ua.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.torvinor.module.ua.R
import com.torvinor.module.ua.Resources
import com.torvinor.module.ua.UAContext
import com.torvinor.module.ua.utils.UPTools
import com.torvinor.support.base.Icon
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.torvinor.support.base.view.WordWrapTextView
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.StringUtils
import com.landaRen.support.view.FlowLayout
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import org.json.JSONObject

/**
 * 类功能：海外协议布局
 */
@SuppressLint("ViewConstructor")
class OverseaProtocolLayout(context: Context) : RelativeLayout(context), View.OnClickListener {

    @JvmField
    val allCheckboxId: Int = R.id.checkbox_oversea_protocol_all
    @JvmField
    val noticeUaCheckboxId: Int = R.id.checkbox_oversea_protocol_userAgreement
    @JvmField
    val noticePrivacyCheckboxId: Int = R.id.checkbox_oversea_protocol_userPrivacy
    @JvmField
    val noticeMarketingAgreementCheckboxId: Int = R.id.checkbox_oversea_protocol_marketingAgreement

    @JvmField
    var acceptButton: Button? = null

    @JvmField
    var allCheckBox: ImageView? = null

    @JvmField
    var userAgreementCheckBox: ImageView? = null

    @JvmField
    var userPrivacyCheckBox: ImageView? = null

    @JvmField
    var acceptButtonUnClickableDrawable: Drawable? = null

    @JvmField
    var acceptButtonClickableDrawable: Drawable? = null

    @JvmField
    var allAgreeTextView: TextView? = null
    @JvmField
    var userAgreementLeftTextView: TextView? = null
    @JvmField
    var userPrivacyLeftTextView: TextView? = null
    @JvmField
    var marketingAgreementLeftTextView: TextView? = null

    @JvmField
    val elementsManager: IElementsManager

    @JvmField
    var marketingAgreementCheckBox: ImageView? = null

    /**
     * elementsManager must be assigned before create(), because every builder reads element text
     * and visibility from it.
     */
    init {
        elementsManager = ReplaceableUIManager.getInterfaceEvent("Combo.OverseaProtocol").elementsManager()
        create()
    }

    private fun create() {
        // When m__m is set and reports a redirect for slot 0, the whole build is handed to it and
        // nothing below runs. Every method here uses the same guard with its own slot number.
        // Those numbers must stay unique and stable.
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val parent = createParent()
        // Each section is added only if the element check passes for its ids. Add order sets the
        // vertical order: title, notice, all, user, privacy, marketing, buttons. Hiding a row
        // leaves its checkbox field null, and the later checks allow for that.
        if (UPTools.checkElementVisibility(elementsManager, "Combo.OverseaProtocol.Title")) {
            parent.addView(createTitle(elementsManager))
        }
        if (UPTools.checkElementVisibility(elementsManager, "Combo.OverseaProtocol.Notice")) {
            parent.addView(createTips(elementsManager))
        }
        if (UPTools.checkElementVisibility(elementsManager, "Combo.OverseaProtocol.AgreeAllCheckBox", "Combo.OverseaProtocol.AgreeAllTip")) {
            parent.addView(createAllSelector(elementsManager))
        }
        if (UPTools.checkElementVisibility(elementsManager, "Combo.OverseaProtocol.AgreeUserAgreementCheckBox", "Combo.OverseaProtocol.AgreeUserAgreementTip", "Combo.OverseaProtocol.UserAgreementHyperLink", "Combo.OverseaProtocol.UserAgreementOptionalTip")) {
            parent.addView(createNoticeUserAgreement(elementsManager))
        }
        if (UPTools.checkElementVisibility(elementsManager, "Combo.OverseaProtocol.AgreeUserPrivacyCheckBox", "Combo.OverseaProtocol.AgreeUserPrivacyTip", "Combo.OverseaProtocol.UserPrivacyHyperLink", "Combo.OverseaProtocol.UserPrivacyOptionalTip")) {
            parent.addView(createNoticePrivacy(elementsManager))
        }
        if (UPTools.checkElementVisibility(elementsManager, "Combo.OverseaProtocol.AgreeMarketingCheckBox", "Combo.OverseaProtocol.AgreeMarketingTip", "Combo.OverseaProtocol.MarketingHyperLink", "Combo.OverseaProtocol.MarketingOptionalTip")) {
            parent.addView(createNoticeMarketingAgreement(elementsManager))
        }
        if (UPTools.checkElementVisibility(elementsManager, "Combo.OverseaProtocol.AcceptButton", "Combo.OverseaProtocol.RefuseButton")) {
            parent.addView(createTwoButton(elementsManager))
        }
        // Font is applied after the tree is attached to this layout, so every text view added
        // above gets the typeface.
        addView(parent)
        setFont()
    }

    private fun setFont() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
            runtimeDirector.invocationDispatch(11, this, *ArrayHelper.EMPTY)
            return
        }
        // A failure to find or apply the font is only logged, and the dialog still shows in the
        // default typeface.
        try {
            val path = ComboFontManager.getFontEntirePath(context, UAContext.language)
            ComboFontManager.applyFont(this, path, ComboFontManager.createTypeface(context))
        } catch (e: Exception) {
            LogUtils.d(e.message)
        }
    }

    private fun createParent(): ViewGroup {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY) as ViewGroup
        }
        val parent = LinearLayout(context)
        parent.id = R.id.layout_oversea_protocol
        parent.orientation = LinearLayout.VERTICAL
        // Dialog width depends on orientation. Height wraps the content, and CENTER_IN_PARENT
        // centres the card in this layout.
        val dialogWidth: Int = if (ScreenUtils.isPortrait(context)) {
            ScreenUtils.getLayoutWidth(context)
        } else {
            ScreenUtils.getHorizenLayoutWidth(context)
        }
        val layoutParams = LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(CENTER_IN_PARENT)
        parent.layoutParams = layoutParams
        val shapeDrawable = GradientDrawable()
        shapeDrawable.shape = GradientDrawable.RECTANGLE
        shapeDrawable.cornerRadius = com.torvinor.support.basewebview.common.utils.ScreenUtils.getPx(context, 22).toFloat()
        shapeDrawable.setColor(Color.WHITE)
        parent.background = shapeDrawable
        parent.setPadding(
            ScreenUtils.getRealPx(context, 46), ScreenUtils.getRealPx(context, 30),
            ScreenUtils.getRealPx(context, 46), 0
        )
        parent.background = DrawableUtils.createNinePatch(context, Icon.getIcon("sdk/img/m_alert_bg_primary_default.png"))
        return parent
    }

    /**
     * 标题
     */
    private fun createTitle(elementsManager: IElementsManager): TextView {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return runtimeDirector.invocationDispatch(2, this, elementsManager) as TextView
        }
        val title = TextView(context)
        title.id = R.id.text_oversea_protocol_title
        title.text = elementsManager.getElement("Combo.OverseaProtocol.Title").text
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getRealPx(context, 32).toFloat())
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.START
        layoutParams.setMargins(
            ScreenUtils.getRealPx(context, 10), 0, 0, 0
        )
        title.layoutParams = layoutParams
        title.gravity = Gravity.START
        title.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        return title
    }

    /**
     * tipsView
     */
    private fun createTips(elementsManager: IElementsManager): ViewGroup {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            return runtimeDirector.invocationDispatch(3, this, elementsManager) as ViewGroup
        }
        // The notice scrolls once it passes 120 scaled px, so long text cannot push the checkboxes
        // and buttons off screen.
        val dialogHeight = ScreenUtils.getRealPx(context, 120)
        val scrollView = MaxHeightScrollView(context, dialogHeight)
        scrollView.isVerticalScrollBarEnabled = false
        val layoutParams =
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        layoutParams.topMargin = ScreenUtils.getRealPx(context, 24)
        scrollView.layoutParams = layoutParams
        val tipsView = createTipsView(elementsManager)
        tipsView.id = R.id.text_oversea_protocol_content
        scrollView.addView(tipsView)
        return scrollView
    }

    /**
     * tipsView
     */
    @SuppressLint("SetTextI18n")
    private fun createTipsView(elementsManager: IElementsManager): TextView {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            return runtimeDirector.invocationDispatch(4, this, elementsManager) as TextView
        }
        val tipsView = WordWrapTextView(context)
        tipsView.text = elementsManager.getElement("Combo.OverseaProtocol.Notice").text
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getRealPx(context, Text.SIZE_24).toFloat())
        val layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        layoutParams.setMargins(
            ScreenUtils.getRealPx(context, 14), 0,
            ScreenUtils.getRealPx(context, 14), 0
        )
        tipsView.layoutParams = layoutParams
        tipsView.setTextColor(UIConfigCenter.Colors.SUBTITLE_TEXT)
        return tipsView
    }

    private fun createAllSelector(elementsManager: IElementsManager): LinearLayout {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            return runtimeDirector.invocationDispatch(5, this, elementsManager) as LinearLayout
        }
        val parent = LinearLayout(context)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(
            0, 0, ScreenUtils.getRealPx(context, 14),
            ScreenUtils.getRealPx(context, 0)
        )
        // This top margin replaces the zero top margin set just above, giving 30 scaled px above
        // the "all" row.
        layoutParams.topMargin = ScreenUtils.getRealPx(context, 30)
        parent.layoutParams = layoutParams
        parent.orientation = LinearLayout.HORIZONTAL

        allCheckBox = ImageView(context)
        allCheckBox?.id = allCheckboxId
        val allSelectorParams =
            LinearLayout.LayoutParams(
                ScreenUtils.getRealPx(context, 56),
                ScreenUtils.getRealPx(
                    context, 42
                )
            )
        allSelectorParams.gravity = Gravity.CENTER_VERTICAL
        allCheckBox?.setPadding(
            ScreenUtils.getRealPx(context, 14),
            ScreenUtils.getRealPx(context, 7),
            ScreenUtils.getRealPx(context, 14),
            ScreenUtils.getRealPx(context, 7)
        )
        allCheckBox?.layoutParams = allSelectorParams
        allCheckBox?.setImageDrawable(
            DrawableUtils.newSelectedDrawable(
                DrawableUtils.getDrawable(
                    context,
                    "sdk/img/checkbox_default.png",
                    ScreenUtils.getRealPx(context, 28),
                    ScreenUtils.getRealPx(context, 28)
                ),
                DrawableUtils.getDrawable(
                    context, "sdk/img/checkbox_pressed.png",
                    ScreenUtils.getRealPx(context, 28),
                    ScreenUtils.getRealPx(context, 28)
                )
            )
        )
        allCheckBox?.setOnClickListener(this)
        allCheckBox?.isSelected = false
        allCheckBox?.scaleType = ImageView.ScaleType.FIT_CENTER

        allAgreeTextView = TextView(context);
        val allAgreeTextViewParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        allAgreeTextViewParams.gravity = Gravity.CENTER_VERTICAL
        allAgreeTextView?.gravity = Gravity.CENTER_VERTICAL
        allAgreeTextView?.layoutParams = allAgreeTextViewParams
        allAgreeTextView?.text = elementsManager.getElement("Combo.OverseaProtocol.AgreeAllTip").text
        allAgreeTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getRealPx(context, 24).toFloat())
        // The box was set unselected just above, so this always picks the body colour. Later
        // updates come from checkAllTextViewState.
        if (allCheckBox?.isSelected == true) {
            allAgreeTextView?.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        } else {
            allAgreeTextView?.setTextColor(UIConfigCenter.Colors.BODY_TEXT)
        }


        parent.addView(allCheckBox)
        parent.addView(allAgreeTextView)
        return parent
    }

    private fun createNoticeUserAgreement(elementsManager: IElementsManager): View {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            return runtimeDirector.invocationDispatch(6, this, elementsManager) as View
        }
        return createFormatTextHyperLinkText(
            noticeUaCheckboxId,
            elementsManager.getElement("Combo.OverseaProtocol.AgreeUserAgreementTip").text.orEmpty(),
            elementsManager.getElement("Combo.OverseaProtocol.UserAgreementHyperLink").text.orEmpty(),
            elementsManager.getElement("Combo.OverseaProtocol.UserAgreementOptionalTip").text.orEmpty()
        ) {
            // The link element's own invocation runs with an empty JSON object when the link text
            // is tapped.
            elementsManager.getElement("Combo.OverseaProtocol.UserAgreementHyperLink").invocation.invoke(JSONObject(), null)
        }
    }

    private fun createNoticePrivacy(elementsManager: IElementsManager): View {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            return runtimeDirector.invocationDispatch(7, this, elementsManager) as View
        }
        return createFormatTextHyperLinkText(
            noticePrivacyCheckboxId,
            elementsManager.getElement("Combo.OverseaProtocol.AgreeUserPrivacyTip").text.orEmpty(),
            elementsManager.getElement("Combo.OverseaProtocol.UserPrivacyHyperLink").text.orEmpty(),
            elementsManager.getElement("Combo.OverseaProtocol.UserPrivacyOptionalTip").text.orEmpty()
        ) {
            elementsManager.getElement("Combo.OverseaProtocol.UserPrivacyHyperLink").invocation.invoke(JSONObject(), null)
        }
    }

    private fun createNoticeMarketingAgreement(elementsManager: IElementsManager): View {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            return runtimeDirector.invocationDispatch(8, this, elementsManager) as View
        }
        return createFormatTextHyperLinkText(
            noticeMarketingAgreementCheckboxId,
            elementsManager.getElement("Combo.OverseaProtocol.AgreeMarketingTip").text.orEmpty(),
            elementsManager.getElement("Combo.OverseaProtocol.MarketingHyperLink").text.orEmpty(),
            elementsManager.getElement("Combo.OverseaProtocol.MarketingOptionalTip").text.orEmpty()
        ) {
            elementsManager.getElement("Combo.OverseaProtocol.MarketingHyperLink").invocation.invoke(JSONObject(), null)
        }
    }

    /**
     * One row of the layout: checkbox, then a flow layout holding left text, link text and
     * optional right text, so long text wraps. The checkbox id picks which fields receive the box
     * and its left text. An id matching none of the three leaves all fields untouched and the link
     * view without an id.
     */
    private fun createFormatTextHyperLinkText(checkBoxId: Int,
                                              leftText: String,
                                              hyperLinkText: String,
                                              rightText: String,
                                              onClick: () -> Unit): View {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            return runtimeDirector.invocationDispatch(9, this, checkBoxId, leftText, hyperLinkText, rightText, onClick) as View
        }
        val leftView = TextView(context)
        if (checkBoxId == noticeUaCheckboxId) {
            leftView.id = R.id.text_oversea_protocol_userAgreement
        } else if (checkBoxId == noticePrivacyCheckboxId) {
            leftView.id = R.id.text_oversea_protocol_userPrivacy
        } else if (checkBoxId == noticeMarketingAgreementCheckboxId) {
            leftView.id = R.id.text_oversea_protocol_marketingAgreement
        }
        // Despite its name, leftView shows the link text. The leftText argument goes to
        // leftTextView below.
        leftView.text = hyperLinkText
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getRealPx(context, Text.SIZE_24).toFloat())
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        leftView.layoutParams = layoutParams
        leftView.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT)
        leftView.isClickable = true
        // A redirect for slot 17 receives the click callback and the view, and replaces the direct
        // call.
        leftView.setOnClickListener {
            val clickDirector = m__m
            if (clickDirector != null && clickDirector.isRedirect(17)) {
                clickDirector.invocationDispatch(17, null, onClick, it)
            } else {
                onClick.invoke()
            }
        }

        val parent = LinearLayout(context)
        val parentParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        parentParams.topMargin = ScreenUtils.getRealPx(context, 20)
        parentParams.rightMargin = ScreenUtils.getRealPx(context, 14)

        parent.layoutParams = parentParams
        parent.orientation = LinearLayout.HORIZONTAL

        val agreementCheckBox = ImageView(context)
        agreementCheckBox.scaleType = ImageView.ScaleType.FIT_CENTER
        agreementCheckBox.setImageDrawable(
            DrawableUtils.newSelectedDrawable(
                DrawableUtils.getDrawable(
                    context,
                    "sdk/img/checkbox_default.png",
                    ScreenUtils.getRealPx(context, 28),
                    ScreenUtils.getRealPx(context, 28)
                ),
                DrawableUtils.getDrawable(
                    context, "sdk/img/checkbox_pressed.png",
                    ScreenUtils.getRealPx(context, 28),
                    ScreenUtils.getRealPx(context, 28)
                )
            )
        )

        agreementCheckBox.id = checkBoxId
        agreementCheckBox.setPadding(
            ScreenUtils.getRealPx(context, 14),
            ScreenUtils.getRealPx(context, 7),
            ScreenUtils.getRealPx(context, 14),
            ScreenUtils.getRealPx(context, 7)
        )

        // These fields let onClick and the state checks find each row's box later. A second row
        // built with the same id would replace the first in these fields.
        if (checkBoxId == noticeUaCheckboxId) {
            userAgreementCheckBox = agreementCheckBox
        } else if (checkBoxId == noticePrivacyCheckboxId) {
            userPrivacyCheckBox = agreementCheckBox
        } else if (checkBoxId == noticeMarketingAgreementCheckboxId) {
            marketingAgreementCheckBox = agreementCheckBox
        }

        val agreementCheckBoxParams =
            LinearLayout.LayoutParams(
                ScreenUtils.getRealPx(context, 56),
                ScreenUtils.getRealPx(
                    context, 42
                )
            )
        agreementCheckBoxParams.gravity = Gravity.CENTER_VERTICAL
        agreementCheckBox.layoutParams = agreementCheckBoxParams
        agreementCheckBox.setOnClickListener(this)
        agreementCheckBox.isSelected = false

        val flowLayout = FlowLayout(context)
        val flowLayoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

        // Weight 1 lets the text take the width left over after the fixed 56 by 42 checkbox.
        flowLayoutParams.weight = 1f
        flowLayoutParams.gravity = Gravity.CENTER_VERTICAL
        flowLayout.layoutParams = flowLayoutParams

        val leftTextView = TextView(context)
        val leftTextViewParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        leftTextViewParams.gravity = Gravity.CENTER_VERTICAL
        leftTextView.gravity = Gravity.CENTER_VERTICAL
        leftTextView.layoutParams = leftTextViewParams
        // The trailing space here and the leading space on the right text keep words apart around
        // the link, since all three sit in separate views.
        leftTextView.text = "$leftText "
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getRealPx(context, Text.SIZE_24).toFloat())
        if (agreementCheckBox.isSelected) {
            leftTextView.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        } else {
            leftTextView.setTextColor(UIConfigCenter.Colors.BODY_TEXT)
        }
        if (checkBoxId == noticeUaCheckboxId) {
            userAgreementLeftTextView = leftTextView
        } else if (checkBoxId == noticePrivacyCheckboxId) {
            userPrivacyLeftTextView = leftTextView
        } else if (checkBoxId == noticeMarketingAgreementCheckboxId) {
            marketingAgreementLeftTextView = leftTextView
        }


        val rightTextView = TextView(context);
        val rightTextViewParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        rightTextViewParams.gravity = Gravity.CENTER_VERTICAL
        rightTextView.gravity = Gravity.CENTER_VERTICAL
        rightTextView.layoutParams = rightTextViewParams
        rightTextView.text = " $rightText"
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getRealPx(context, Text.SIZE_24).toFloat())
        rightTextView.setTextColor(UIConfigCenter.Colors.CIPHER_TEXT)

        parent.addView(agreementCheckBox)

        flowLayout.addView(leftTextView)
        flowLayout.addView(leftView)
        flowLayout.addView(rightTextView)

        parent.addView(flowLayout)
        return parent
    }

    private fun createTwoButton(elementsManager: IElementsManager): LinearLayout {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
            return runtimeDirector.invocationDispatch(10, this, elementsManager) as LinearLayout
        }
        val parent = LinearLayout(context)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ScreenUtils.getRealPx(context, 80)
        )
        // setMargins keeps this 39 px top value and adds 14 px sides and 50 px below.
        layoutParams.topMargin = ScreenUtils.getRealPx(context, 39)
        layoutParams.setMargins(
            ScreenUtils.getRealPx(context, 14),
            layoutParams.topMargin,
            ScreenUtils.getRealPx(context, 14),
            ScreenUtils.getRealPx(context, 50)
        )
        parent.layoutParams = layoutParams

        val cancelButton = Button(context)
        cancelButton.id = R.id.button_oversea_protocol_cancel
        cancelButton.stateListAnimator = null
        val cancelButtonParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, 1f
        )
        cancelButtonParams.setMargins(
            0, 0, ScreenUtils.getRealPx(
                context, 14
            ), 0
        )
        cancelButton.layoutParams = cancelButtonParams
        cancelButton.text = elementsManager.getElement("Combo.OverseaProtocol.RefuseButton").text
        val map = Resources.gameResource
        if (!TextUtils.isEmpty(map["refuseBottomColor"])) {
            cancelButton.setTextColor(StringUtils.str2Hex(map["refuseBottomColor"]).toInt())
        } else {
            cancelButton.setTextColor(-0xff3c01)
        }
        cancelButton.setTextColor(UIConfigCenter.Colors.BTN_TEXT_SECONDARY)
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getRealPx(context, 28).toFloat())
        cancelButton.gravity = Gravity.CENTER
        cancelButton.setPadding(0, 0, 0, 0)
        var pressedDrawable: Drawable? = if (DrawableUtils.isHalfCircleMainButton(context)) {
            DrawableUtils.createHalfCircleNinePatch(
                context, "sdk/img/m_btn_secondary_pressed.png",
                ScreenUtils.getRealPx(context, 80).toFloat()
            )
        } else {
            DrawableUtils.createNinePatch(context, "sdk/img/m_btn_secondary_pressed.png")
        }
        var defaultDrawable: Drawable? = if (DrawableUtils.isHalfCircleMainButton(context)) {
            DrawableUtils.createHalfCircleNinePatch(
                context, "sdk/img/m_btn_secondary_default.png",
                ScreenUtils.getRealPx(context, 80).toFloat()
            )
        } else {
            DrawableUtils.createNinePatch(context, "sdk/img/m_btn_secondary_default.png")
        }
        // The pressed state is only added when its image loads. Otherwise the plain default
        // drawable is used.
        if (pressedDrawable != null) {
            defaultDrawable = DrawableUtils.newSelector(defaultDrawable, pressedDrawable)
        }
        cancelButton.background = defaultDrawable
        cancelButton.setOnClickListener {
            val clickDirector = m__m
            if (clickDirector != null && clickDirector.isRedirect(18)) {
                // The redirect for slot 18 receives the elements manager and the view, and the
                // refuse invocation is skipped.
                clickDirector.invocationDispatch(18, null, elementsManager, it)
                return@setOnClickListener
            }
            elementsManager.getElement(
                "Combo.OverseaProtocol.RefuseButton"
            ).invocation.invoke(JSONObject(), null)
        }
        parent.addView(cancelButton)

        acceptButton = Button(context)
        acceptButton?.setId(R.id.button_oversea_protocol_confirm)
        acceptButton?.setStateListAnimator(null)
        val acceptButtonParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, 1f
        )
        acceptButtonParams.setMargins(
            ScreenUtils.getRealPx(context, 14),
            0,
            0,
            0
        )
        acceptButton?.setLayoutParams(acceptButtonParams)
        if (!TextUtils.isEmpty(map["acceptBottomUnselectedColor"])) {
            acceptButton?.setTextColor(StringUtils.str2Hex(map["acceptBottomUnselectedColor"]).toInt())
        } else {
            acceptButton?.setTextColor(Color.WHITE)
        }
        acceptButton?.setTextColor(UIConfigCenter.Colors.BTN_TEXT_PRIMARY_DEFAULT)
        acceptButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getRealPx(context, 28).toFloat())
        acceptButton?.setGravity(Gravity.CENTER)
        acceptButton?.setPadding(0, 0, 0, 0)
        pressedDrawable =
            if (DrawableUtils.isHalfCircleMainButton(context)) {
                DrawableUtils.createHalfCircleNinePatch(
                    context, "sdk/img/m_btn_primary_pressed.png",
                    ScreenUtils.getRealPx(context, 80).toFloat()
                )
            } else {
                DrawableUtils.createNinePatch(context, "sdk/img/m_btn_primary_pressed.png")
            }
        defaultDrawable = if (DrawableUtils.isHalfCircleMainButton(context)) {
            DrawableUtils.createHalfCircleNinePatch(
                context, "sdk/img/m_btn_primary_default.png",
                ScreenUtils.getRealPx(context, 80).toFloat()
            )
        } else {
            DrawableUtils.createNinePatch(context, "sdk/img/m_btn_primary_default.png")
        }
        if (pressedDrawable != null) {
            defaultDrawable = DrawableUtils.newSelector(defaultDrawable, pressedDrawable)
        }

        val disableDrawable = if (DrawableUtils.isHalfCircleMainButton(context)) {
            DrawableUtils.createHalfCircleNinePatch(
                context, "sdk/img/m_btn_primary_disable.png",
                ScreenUtils.getRealPx(context, 80).toFloat()
            )
        } else {
            DrawableUtils.createNinePatch(context, "sdk/img/m_btn_primary_disable.png")
        }
        acceptButtonUnClickableDrawable = disableDrawable
        acceptButtonClickableDrawable = defaultDrawable
        // The button starts with the disabled look because every box starts unselected. onClick
        // swaps in the stored clickable drawable later, so both fields must be set before any tap.
        acceptButton?.background = disableDrawable
        acceptButton?.text = elementsManager.getElement("Combo.OverseaProtocol.AcceptButton").text
        acceptButton?.setOnClickListener {
            val clickDirector = m__m
            if (clickDirector != null && clickDirector.isRedirect(19)) {
                // The redirect for slot 19 is passed the click lambda's receiver, the manager and
                // the view, and takes over the whole check.
                clickDirector.invocationDispatch(19, null, this, elementsManager, it)
                return@setOnClickListener
            }
            // Accept is checked again on tap because the button is never disabled, only restyled.
            // Unticked required boxes show the common toast and stop the accept action. If either
            // required row is missing, the check is skipped and accept runs at once.
            userAgreementCheckBox?.let { userAgreementCheckBox ->
                userPrivacyCheckBox?.let { userPrivacyCheckBox ->
                    if (!userAgreementCheckBox.isSelected) {
                        ReplaceableUIManager.showUserInterface("Common.Toast")
                        return@setOnClickListener
                    }
                    if (!userPrivacyCheckBox.isSelected) {
                        ReplaceableUIManager.showUserInterface("Common.Toast")
                        return@setOnClickListener
                    }
                }
            }
            elementsManager.getElement("Combo.OverseaProtocol.AcceptButton").invocation.invoke(JSONObject(), null)
        }
        parent.addView(acceptButton)

        return parent
    }

    override fun onClick(v: View) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(12)) {
            runtimeDirector.invocationDispatch(12, this, v)
            return
        }
        // The tap flips the tapped box before anything reads it, so every later step sees the new
        // state. A tap on the "all" box copies its new state to the three agreement boxes. A tap
        // on the marketing box reports its own state. The three checks that follow always run,
        // whichever box was tapped, and must stay in this order.
        v.setSelected(!v.isSelected())
        val id = v.id
        //如果点击的是allCheckbox
        if (id == allCheckboxId) {
            allCheckBox?.let { allSelector ->
                userAgreementCheckBox?.setSelected(allSelector.isSelected)
                userPrivacyCheckBox?.setSelected(allSelector.isSelected)
                marketingAgreementCheckBox?.setSelected(allSelector.isSelected)
                // Passes the "all" box to the marketing report, so the state sent is the "all"
                // box's new state. That matches the marketing box only because the line above has
                // just copied it. The report is sent only when a marketing row was built.
                if (marketingAgreementCheckBox != null) {
                    notifyMarketCheckStatue(v)
                }
            }
        } else if (id == noticeMarketingAgreementCheckboxId) {
            notifyMarketCheckStatue(v)
        }
        //更新allCheckbox状态
        checkAllSelectorState()
        //更新底部按钮状态
        checkAgreeButtonState()
        //更新各checkbox左侧文本颜色
        checkAllTextViewState()
    }

    /**
     * Reports the given view's selection state as "checked" to the marketing checkbox element's
     * invocation.
     */
    private fun notifyMarketCheckStatue(v: View) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {
            runtimeDirector.invocationDispatch(13, this, v)
            return
        }
        val json = JSONObject()
        json.put("checked", v.isSelected)
        elementsManager.getElement("Combo.OverseaProtocol.AgreeMarketingCheckBox").invocation.invoke(json, null)
    }

    /**
     * Each label follows its own box: title colour when ticked, body colour otherwise. Labels of
     * rows never built are left alone.
     */
    private fun checkAllTextViewState() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(14)) {
            runtimeDirector.invocationDispatch(14, this, *ArrayHelper.EMPTY)
            return
        }
        //更新左侧文本颜色
        userAgreementCheckBox?.let { userAgreementCheckBox ->
            userAgreementLeftTextView?.setTextColor(if (userAgreementCheckBox.isSelected) UIConfigCenter.Colors.TITLE_TEXT else UIConfigCenter.Colors.BODY_TEXT)
        }
        userPrivacyCheckBox?.let { userPrivacyCheckBox ->
            userPrivacyLeftTextView?.setTextColor(if (userPrivacyCheckBox.isSelected) UIConfigCenter.Colors.TITLE_TEXT else UIConfigCenter.Colors.BODY_TEXT)
        }
        marketingAgreementCheckBox?.let { marketingAgreementCheckBox ->
            marketingAgreementLeftTextView?.setTextColor(if (marketingAgreementCheckBox.isSelected) UIConfigCenter.Colors.TITLE_TEXT else UIConfigCenter.Colors.BODY_TEXT)
        }
        allCheckBox?.let { allCheckBox ->
            allAgreeTextView?.setTextColor(if (allCheckBox.isSelected) UIConfigCenter.Colors.TITLE_TEXT else UIConfigCenter.Colors.BODY_TEXT)
        }
    }

    private fun checkAllSelectorState() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(15)) {
            runtimeDirector.invocationDispatch(15, this, *ArrayHelper.EMPTY)
            return
        }
        allCheckBox?.let { allSelector ->
            var isCheckAll = userAgreementCheckBox?.isSelected ?: true
            if (userPrivacyCheckBox != null) {
                isCheckAll = isCheckAll && userPrivacyCheckBox!!.isSelected
            }
            if (marketingAgreementCheckBox != null) {
                isCheckAll = isCheckAll && marketingAgreementCheckBox!!.isSelected
            }
            allSelector.isSelected = isCheckAll
        }
    }

    private fun checkAgreeButtonState() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(16)) {
            runtimeDirector.invocationDispatch(16, this, *ArrayHelper.EMPTY)
            // Only the user-agreement and privacy boxes decide the accept state; marketing stays
            // optional. If either row was not built, the button keeps whatever background and
            // colour it already had.
            return
        }
        userAgreementCheckBox?.let { userAgreementCheckBox ->
            userPrivacyCheckBox?.let { userPrivacyCheckBox ->
                val isChecked =
                    userAgreementCheckBox.isSelected && userPrivacyCheckBox.isSelected
                acceptButton?.background = if (isChecked) acceptButtonClickableDrawable else acceptButtonUnClickableDrawable
                if (isChecked) {
                    acceptButton?.setTextColor(UIConfigCenter.Colors.BTN_TEXT_PRIMARY)
                } else {
                    acceptButton?.setTextColor(UIConfigCenter.Colors.BTN_TEXT_PRIMARY_DEFAULT)
                }
            }
        }
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
