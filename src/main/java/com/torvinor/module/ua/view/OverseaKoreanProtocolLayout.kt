package com.torvinor.module.ua.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.MetricAffectingSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.ua.R
import com.torvinor.module.ua.Resources
import com.torvinor.module.ua.UAContext
import com.torvinor.module.ua.utils.UPTools.checkElementVisibility
import com.torvinor.module.ua.utils.UPTools.getString
import com.torvinor.support.base.Icon
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter.Colors
import com.torvinor.support.base.view.WordWrapTextView
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.StringUtils
import com.landaRen.support.view.FlowLayout
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager

import org.json.JSONObject

/**
 * 这是大海外的韩国的用户协议面板
 */
class OverseaKoreanProtocolLayout(context: Context) : RelativeLayout(context), View.OnClickListener {
    private var parentLayout: ViewGroup? = null
    private var summaryTextView: TextView? = null
    private var summaryScrollView: FlexibleHeightScrollView? = null

    /// CONTENT BAR
    private var contentContainer: ViewGroup? = null
    private var contentScrollView: ViewGroup? = null
    private var allCheckBox: ImageView? = null
    private var allAgreeTextView: TextView? = null
    private var userAgreementCheckBox: ImageView? = null
    private var userPrivacyCheckBox: ImageView? = null
    private var marketingAgreementCheckBox: ImageView? = null
    private var userAgreementLeftTextView: TextView? = null
    private var userPrivacyLeftTextView: TextView? = null
    private var marketingAgreementLeftTextView: TextView? = null
    private var acceptButton: Button? = null
    private var acceptButtonClickableDrawable: Drawable? = null
    private var acceptButtonUnClickableDrawable: Drawable? = null
    private val allCheckboxId: Int = R.id.checkbox_oversea_protocol_all
    private val noticeUaCheckboxId: Int = R.id.checkbox_oversea_protocol_userAgreement
    private val noticePrivacyCheckboxId: Int = R.id.checkbox_oversea_protocol_userPrivacy
    private val noticeMarketingAgreementCheckboxId: Int = R.id.checkbox_oversea_protocol_marketingAgreement
    private val elementsManager: IElementsManager = ReplaceableUIManager.getInterfaceEvent("Combo.OverseaProtocol").elementsManager()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so every field
     * above, including elementsManager and the checkbox ids, is set before create() runs. A field
     * with an initializer declared below this block would be reset after create() had assigned it.
     */
    init {
        create()
    }

    private fun create() {
        this.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        val parentLayout = createParent()
        this.parentLayout = parentLayout
        // Each section is built only when the visibility check passes for the listed element
        // names. A hidden section leaves its fields null, and the null checks in the handlers rely
        // on that.
        if (checkElementVisibility(elementsManager, "Combo.OverseaProtocol.Title")) {
            val title = createTitle(elementsManager)
            parentLayout.addView(title)
        }

        /// CONTENT BAR
        val contentScrollView = createContentContainer()
        // Typed ViewGroup because adjustLayout may replace this LinearLayout with a
        // NestedScrollView at the same position.
        this.contentScrollView = contentScrollView
        val contentContainer = LinearLayout(context)
        this.contentContainer = contentContainer
        contentContainer.orientation = LinearLayout.VERTICAL
        contentContainer.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (checkElementVisibility(elementsManager, "Combo.OverseaProtocol.Notice")) {
            contentContainer.addView(createTips(elementsManager))
        }
        if (checkElementVisibility(elementsManager, "Combo.OverseaProtocol.AgreeAllCheckBox", "Combo.OverseaProtocol.AgreeAllTip")) {
            contentContainer.addView(createAllSelector(elementsManager))
        }
        if (checkElementVisibility(elementsManager, "Combo.OverseaProtocol.AgreeUserAgreementCheckBox", "Combo.OverseaProtocol.AgreeUserAgreementTip", "Combo.OverseaProtocol.UserAgreementHyperLink", "Combo.OverseaProtocol.UserAgreementOptionalTip")) {
            contentContainer.addView(createNoticeUserAgreement(elementsManager))
        }
        if (checkElementVisibility(elementsManager, "Combo.OverseaProtocol.AgreeUserPrivacyCheckBox", "Combo.OverseaProtocol.AgreeUserPrivacyTip", "Combo.OverseaProtocol.UserPrivacyHyperLink", "Combo.OverseaProtocol.UserPrivacyOptionalTip")) {
            contentContainer.addView(createNoticePrivacy(elementsManager))
        }
        if (checkElementVisibility(elementsManager, "Combo.OverseaProtocol.AgreeMarketingCheckBox", "Combo.OverseaProtocol.AgreeMarketingTip", "Combo.OverseaProtocol.MarketingHyperLink", "Combo.OverseaProtocol.MarketingOptionalTip")) {
            contentContainer.addView(createNoticeMarketingAgreement(elementsManager))
        }
        createSummary()?.let {
            contentContainer.addView(it)
        }
        contentScrollView.addView(contentContainer)
        parentLayout.addView(contentScrollView)
        /// TWO BUTTONS
        if (checkElementVisibility(elementsManager, "Combo.OverseaProtocol.AcceptButton", "Combo.OverseaProtocol.RefuseButton")) {
            parentLayout.addView(createTwoButton(elementsManager))
        }
        addView(parentLayout)
        // Runs after every section has been added. A font failure is only logged at debug level,
        // and the views keep their current typeface.
        setFont()

        // Measured heights are still zero until the first layout pass, so adjustLayout waits for
        // it. The listener removes itself first, so the restructuring runs once, not on every
        // later layout.
        parentLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                parentLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                adjustLayout()
            }
        })
    }

    private fun createParent(): ViewGroup {
        val maxWidth = ScreenUtils.getScreenWidth(context)
        val maxHeight: Int = ScreenUtils.getScreenHeight(context)
        val isPortrait: Boolean = ScreenUtils.isPortrait(context)
        val hMargin: Int = if (isPortrait) ScreenUtils.getRealPx(context, 240) else ScreenUtils.getRealPx(context, 32)
        val wMargin: Int = if (isPortrait) ScreenUtils.getRealPx(context, 32) else ScreenUtils.getRealPx(context, 350)
        // The max height is the screen height minus the margin on both sides. For example, a 1920
        // px tall screen with a 240 px margin leaves 1440 px. Margins are picked by orientation
        // once, at construction.
        val scrollMaxHeight = maxHeight - hMargin * 2
        val scrollMaxWidth = maxWidth - wMargin * 2
        val parent = MaxHeightLinearLayout(context, scrollMaxHeight)
        parent.id = R.id.layout_oversea_protocol
        parent.orientation = LinearLayout.VERTICAL
        val parentLayoutParams = LayoutParams(scrollMaxWidth, LayoutParams.WRAP_CONTENT)
        parentLayoutParams.addRule(CENTER_IN_PARENT)
        parent.layoutParams = parentLayoutParams
        val background = GradientDrawable()
        background.shape = GradientDrawable.RECTANGLE
        background.cornerRadius = com.torvinor.support.basewebview.common.utils.ScreenUtils.getPx(context, 22).toFloat()
        background.setColor(Color.WHITE)
        parent.background = background
        // Bottom padding is zero; the button row's own 50 real px bottom margin supplies the
        // bottom spacing.
        parent.setPadding(ScreenUtils.getRealPx(context, 46), ScreenUtils.getRealPx(context, 30), ScreenUtils.getRealPx(context, 46), 0)
        parent.background = DrawableUtils.createNinePatch(context, Icon.getIcon("sdk/img/m_alert_bg_primary_default.png"))
        return parent

    }

    private fun createTitle(elementsManager: IElementsManager): TextView {
        val title = TextView(context)
        title.id = R.id.text_oversea_protocol_title
        title.text = elementsManager.getElement("Combo.OverseaProtocol.Title").text
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getRealPx(context, 32).toFloat())
        val titleLayoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        titleLayoutParams.gravity = Gravity.START
        titleLayoutParams.leftMargin = ScreenUtils.getRealPx(context, 10)
        title.layoutParams = titleLayoutParams
        title.gravity = Gravity.START
        title.setTextColor(Colors.TITLE_TEXT)
        return title
    }

    /**
     * The notice sits in its own scroll view capped at 120 real px, so a long notice scrolls
     * instead of pushing the checkbox rows down. Its scroll bar is hidden.
     */
    private fun createTips(elementsManager: IElementsManager): ViewGroup {
        val maxHeight = ScreenUtils.getRealPx(context, 120)
        //content
        val contentScrollView = MaxHeightScrollView(context, maxHeight)
        contentScrollView.isVerticalScrollBarEnabled = false
        val contentScrollViewLayoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        contentScrollViewLayoutParams.topMargin = ScreenUtils.getRealPx(context, 24)
        contentScrollView.layoutParams = contentScrollViewLayoutParams
        val contentView = createTipsView(elementsManager)
        contentView.id = R.id.text_oversea_protocol_content
        contentScrollView.addView(contentView)
        return contentScrollView
    }

    private fun createTipsView(elementsManager: IElementsManager): TextView {
        val contentView = WordWrapTextView(context)
        contentView.text = elementsManager.getElement("Combo.OverseaProtocol.Notice").text
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getRealPx(context, Text.SIZE_24).toFloat())
        val contentViewLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        contentViewLayoutParams.leftMargin = ScreenUtils.getRealPx(context, 14)
        contentViewLayoutParams.rightMargin = ScreenUtils.getRealPx(context, 14)
        contentView.layoutParams = contentViewLayoutParams
        contentView.setTextColor(Colors.SUBTITLE_TEXT)
        return contentView
    }

    /**
     * Returns a vertical LinearLayout, not a scroll view. Weight 1 lets it shrink when the parent
     * reaches its max height, which is the squeeze adjustLayout checks for.
     */
    private fun createContentContainer(): ViewGroup {
        val contentContainerScrollView = LinearLayout(context)
        contentContainerScrollView.orientation = LinearLayout.VERTICAL
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.weight = 1f
        contentContainerScrollView.layoutParams = params
        return contentContainerScrollView
    }

    /**
     * Unlike the other sections, the summary is not gated by checkElementVisibility, and its text
     * comes from the string key rather than elementsManager. It is always added.
     */
    private fun createSummary(): ViewGroup? {
        val wrapper = FrameLayout(context)
        val cornerRadius = ScreenUtils.getRealPx(context, 12).toFloat()
        // The fill view and the scroll view are both MATCH_PARENT in the FrameLayout, so the
        // rounded fill sits under the whole scrolling area.
        val background = View(context).also {
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            // Eight values are four corners, each with an x and a y radius, all equal here.
            drawable.cornerRadii = floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
            drawable.setColor(Colors.MODULE_FILL)
            it.background = drawable
            val backgroundLayoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            it.layoutParams = backgroundLayoutParams
            wrapper.addView(it)
        }

        //scrollView
        val scrollView =
            FlexibleHeightScrollView(context)
        summaryScrollView = scrollView
        setupScrollView(scrollView)
        scrollView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        wrapper.addView(scrollView)
        //textView
        val textView = TextView(context).also {
            summaryTextView = it
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getRealPx(context, Text.SIZE_24).toFloat())
            it.setTextColor(Colors.BODY_TEXT)
            it.gravity = Gravity.START
            // Line spacing adds 4 real px, then multiplies by 1.2.
            it.setLineSpacing(ScreenUtils.getRealPx(context, 4).toFloat(), 1.2f)
            val textViewParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            textViewParams.topMargin = ScreenUtils.getRealPx(context, 14)
            textViewParams.bottomMargin = ScreenUtils.getRealPx(context, 14)
            textViewParams.leftMargin = ScreenUtils.getRealPx(context, 14)
            textViewParams.rightMargin = ScreenUtils.getRealPx(context, 14)
            it.layoutParams = textViewParams
            it.text = getString("korean_privacy_summary_1")
            scrollView.addView(it)
        }

        //wrapper
        val wrapperParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        wrapperParams.topMargin = ScreenUtils.getRealPx(context, 5)
        // The 56 real px left margin matches the checkbox width in each row, so the summary lines
        // up with the row text column.
        wrapperParams.leftMargin = ScreenUtils.getRealPx(context, 56)
        wrapperParams.rightMargin = ScreenUtils.getRealPx(context, 20)
        wrapper.layoutParams = wrapperParams
        return wrapper
    }

    private fun createAllSelector(elementsManager: IElementsManager): LinearLayout {
        val allSelectorContainer = LinearLayout(context)
        val allSelectorContainerLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        allSelectorContainerLayoutParams.rightMargin = ScreenUtils.getRealPx(context, 14)
        allSelectorContainerLayoutParams.topMargin = ScreenUtils.getRealPx(context, 30)
        allSelectorContainer.layoutParams = allSelectorContainerLayoutParams
        allSelectorContainer.orientation = LinearLayout.HORIZONTAL
        allCheckBox = ImageView(context)
        allCheckBox?.id = allCheckboxId
        // A 56 by 42 box with 14 horizontal and 7 vertical padding leaves 28 by 28 (56 - 2*14, 42
        // - 2*7), matching the 28 px checkbox drawables.
        val allCheckBoxLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ScreenUtils.getRealPx(context, 56), ScreenUtils.getRealPx(context, 42))
        allCheckBoxLayoutParams.gravity = Gravity.CENTER_VERTICAL
        allCheckBox?.setPadding(ScreenUtils.getRealPx(context, 14), ScreenUtils.getRealPx(context, 7), ScreenUtils.getRealPx(context, 14), ScreenUtils.getRealPx(context, 7))
        allCheckBox?.layoutParams = allCheckBoxLayoutParams
        val stateDrawable = DrawableUtils.newSelectedDrawable(
            DrawableUtils.getDrawable(
                context,
                "sdk/img/checkbox_default.png",
                ScreenUtils.getRealPx(context, 28),
                ScreenUtils.getRealPx(context, 28)

            ),
            DrawableUtils.getDrawable(
                context,
                "sdk/img/checkbox_pressed.png",
                ScreenUtils.getRealPx(context, 28),
                ScreenUtils.getRealPx(context,  28)
            )
        )
        allCheckBox?.setImageDrawable(stateDrawable)
        allCheckBox?.setOnClickListener(this)
        allCheckBox?.isSelected = false
        allCheckBox?.scaleType = ImageView.ScaleType.FIT_CENTER
        allAgreeTextView = TextView(context)
        val allAgreeTextViewLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        allAgreeTextViewLayoutParams.gravity = Gravity.CENTER_VERTICAL
        allAgreeTextView?.gravity = Gravity.CENTER_VERTICAL
        allAgreeTextView?.layoutParams = allAgreeTextViewLayoutParams
        allAgreeTextView?.text = elementsManager.getElement("Combo.OverseaProtocol.AgreeAllTip").text
        allAgreeTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getRealPx(context, 24).toFloat())
        // isSelected was just set to false, so this always starts with BODY_TEXT; onClick
        // recolours it later.
        if (allCheckBox?.isSelected == true) {
            allAgreeTextView?.setTextColor(Colors.TITLE_TEXT)
        } else {
            allAgreeTextView?.setTextColor(Colors.BODY_TEXT)
        }
        allSelectorContainer.addView(allCheckBox)
        allSelectorContainer.addView(allAgreeTextView)
        return allSelectorContainer
    }

    private fun createNoticeUserAgreement(elementsManager: IElementsManager): View {

        return createFormatTextHyperLinkText(
            noticeUaCheckboxId,
            elementsManager.getElement("Combo.OverseaProtocol.AgreeUserAgreementTip")
                .text.orEmpty(),
            elementsManager.getElement("Combo.OverseaProtocol.UserAgreementHyperLink").text.orEmpty(),
            elementsManager.getElement("Combo.OverseaProtocol.UserAgreementOptionalTip")
                .text.orEmpty()
        ) {
            // The link label and its action both come from the same HyperLink element; the action
            // gets an empty JSON object.
            elementsManager.getElement("Combo.OverseaProtocol.UserAgreementHyperLink")
                .invocation(JSONObject(), null)
        }
    }

    private fun createNoticePrivacy(elementsManager: IElementsManager): View {
        return createFormatTextHyperLinkText(
            noticePrivacyCheckboxId,
            elementsManager.getElement("Combo.OverseaProtocol.AgreeUserPrivacyTip")
                .text.orEmpty(),
            elementsManager.getElement("Combo.OverseaProtocol.UserPrivacyHyperLink").text.orEmpty(),
            elementsManager.getElement("Combo.OverseaProtocol.UserPrivacyOptionalTip")
                .text.orEmpty()
        ) {
            elementsManager.getElement("Combo.OverseaProtocol.UserPrivacyHyperLink")
                .invocation(JSONObject(), null)
        }
    }

    private fun createNoticeMarketingAgreement(elementsManager: IElementsManager): View {
        return createFormatTextHyperLinkText(
            noticeMarketingAgreementCheckboxId,
            elementsManager.getElement("Combo.OverseaProtocol.AgreeMarketingTip")
                .text.orEmpty(),
            elementsManager.getElement("Combo.OverseaProtocol.MarketingHyperLink").text.orEmpty(),
            elementsManager.getElement("Combo.OverseaProtocol.MarketingOptionalTip")
                .text.orEmpty()
        ) {
            elementsManager.getElement("Combo.OverseaProtocol.MarketingHyperLink")
                .invocation(JSONObject(), null)
        }
    }


    /**
     * Builds a row of a checkbox, then a FlowLayout holding the left text, the clickable link and
     * the right text. checkBoxId decides which fields receive the checkbox and left text. An id
     * outside the three known ones gives the link NO_ID, and nothing is stored.
     */
    private fun createFormatTextHyperLinkText(checkBoxId: Int, leftText: String, middleText: String, rightText: String, callback: () -> Unit): View {
        //textView
        val noticeTextView = TextView(context)
        // The link text id follows the checkbox id, so each row's link keeps its own stable id.
        noticeTextView.id = when (checkBoxId) {
            noticeUaCheckboxId -> R.id.text_oversea_protocol_userAgreement
            noticePrivacyCheckboxId -> R.id.text_oversea_protocol_userPrivacy
            noticeMarketingAgreementCheckboxId -> R.id.text_oversea_protocol_marketingAgreement
            else -> View.NO_ID
        }
        noticeTextView.text = middleText
        noticeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getRealPx(context, Text.SIZE_24).toFloat())
        val noticeTextViewParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        noticeTextViewParams.gravity = Gravity.CENTER_VERTICAL
        noticeTextView.layoutParams = noticeTextViewParams
        noticeTextView.setTextColor(Colors.TEXT_INTERACT)
        noticeTextView.isClickable = true
        noticeTextView.setOnClickListener { callback() }
        //wrapper
        val noticeWrapper = LinearLayout(context)
        val noticeWrapperParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        noticeWrapperParams.topMargin = ScreenUtils.getRealPx(context, 20)
        noticeWrapperParams.rightMargin = ScreenUtils.getRealPx(context, 14)
        noticeWrapper.layoutParams = noticeWrapperParams
        noticeWrapper.orientation = LinearLayout.HORIZONTAL
        //checkbox
        val noticeUserAgreementCheckBox = ImageView(context)
        noticeUserAgreementCheckBox.scaleType = ImageView.ScaleType.FIT_CENTER
        noticeUserAgreementCheckBox.setImageDrawable(DrawableUtils.newSelectedDrawable(
            DrawableUtils.getDrawable(
                context,
                "sdk/img/checkbox_default.png",
                ScreenUtils.getRealPx(context, 28),
                ScreenUtils.getRealPx(context, 28)
            ),
            DrawableUtils.getDrawable(
                context,
                "sdk/img/checkbox_pressed.png",
                ScreenUtils.getRealPx(context, 28),
                ScreenUtils.getRealPx(context, 28)
            )
        ))
        noticeUserAgreementCheckBox.id = checkBoxId
        noticeUserAgreementCheckBox.setPadding(ScreenUtils.getRealPx(context, 14), ScreenUtils.getRealPx(context, 7), ScreenUtils.getRealPx(context, 14), ScreenUtils.getRealPx(context, 7))
        if (checkBoxId == noticeUaCheckboxId) {
            userAgreementCheckBox = noticeUserAgreementCheckBox
        } else if (checkBoxId == noticePrivacyCheckboxId) {
            userPrivacyCheckBox = noticeUserAgreementCheckBox
        } else if (checkBoxId == noticeMarketingAgreementCheckboxId) {
            marketingAgreementCheckBox = noticeUserAgreementCheckBox
        }
        val noticeUserAgreementCheckboxParams = LinearLayout.LayoutParams(
            ScreenUtils.getRealPx(
                context,
                56
            ), ScreenUtils.getRealPx(context, 42)
        )
        noticeUserAgreementCheckboxParams.gravity = Gravity.CENTER_VERTICAL
        noticeUserAgreementCheckBox.layoutParams = noticeUserAgreementCheckboxParams
        noticeUserAgreementCheckBox.setOnClickListener(this)
        noticeUserAgreementCheckBox.isSelected = false //初始化的时候未选择状态
        val innerContainer = FlowLayout(context)
        val innerContainerLayoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // MATCH_PARENT with weight 1 gives the FlowLayout the width left after the 56 px checkbox,
        // so long texts wrap inside the row.
        innerContainerLayoutParam.weight = 1f
        innerContainerLayoutParam.gravity = Gravity.CENTER_VERTICAL
        innerContainer.layoutParams = innerContainerLayoutParam
        // leftText
        val noticeUserAgreementLeftTextView = TextView(context)
        val noticeLeftTextViewParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        noticeLeftTextViewParams.gravity = Gravity.CENTER_VERTICAL
        noticeUserAgreementLeftTextView.gravity = Gravity.CENTER_VERTICAL
        noticeUserAgreementLeftTextView.layoutParams = noticeLeftTextViewParams
        // The three texts are separate views, so the trailing space here and the leading space on
        // the right text separate them from the link.
        noticeUserAgreementLeftTextView.text = "$leftText "

        noticeUserAgreementLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getRealPx(context, Text.SIZE_24).toFloat())
        // The checkbox was set unselected just above, so this takes the BODY_TEXT branch at
        // creation.
        if (noticeUserAgreementCheckBox.isSelected) {
            noticeUserAgreementLeftTextView.setTextColor(Colors.TITLE_TEXT)
        } else {
            noticeUserAgreementLeftTextView.setTextColor(Colors.BODY_TEXT)
        }
        if (checkBoxId == noticeUaCheckboxId) {
            userAgreementLeftTextView = noticeUserAgreementLeftTextView
        } else if (checkBoxId == noticePrivacyCheckboxId) {
            userPrivacyLeftTextView = noticeUserAgreementLeftTextView
        } else if (checkBoxId == noticeMarketingAgreementCheckboxId) {
            marketingAgreementLeftTextView = noticeUserAgreementLeftTextView
        }
        // rightText
        val noticeUserAgreementRightTextView = TextView(context)
        val noticeRightTextViewParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        noticeRightTextViewParams.gravity = Gravity.CENTER_VERTICAL
        noticeUserAgreementRightTextView.gravity = Gravity.CENTER_VERTICAL
        noticeUserAgreementRightTextView.layoutParams = noticeRightTextViewParams
        noticeUserAgreementRightTextView.text = " $rightText"
        noticeUserAgreementRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getRealPx(context, Text.SIZE_24).toFloat())
        noticeUserAgreementRightTextView.setTextColor(Colors.CIPHER_TEXT)

        noticeWrapper.addView(noticeUserAgreementCheckBox)
        innerContainer.addView(noticeUserAgreementLeftTextView)
        innerContainer.addView(noticeTextView)
        innerContainer.addView(noticeUserAgreementRightTextView)
        noticeWrapper.addView(innerContainer)
        return noticeWrapper
    }

    private fun createTwoButton(elementsManager: IElementsManager): LinearLayout {
        //wrapper
        val wrapper = LinearLayout(context)
        val wrapperParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ScreenUtils.getRealPx(context, 80)
        )
        wrapperParams.topMargin = ScreenUtils.getRealPx(context, 24)
        wrapperParams.leftMargin = ScreenUtils.getRealPx(context, 14)
        wrapperParams.rightMargin = ScreenUtils.getRealPx(context, 14)
        wrapperParams.bottomMargin = ScreenUtils.getRealPx(context, 50)
        wrapper.layoutParams = wrapperParams
        //cancelButton
        run {
            val cancelButton = Button(context)
            cancelButton.id = R.id.button_oversea_protocol_cancel
            cancelButton.stateListAnimator = null
            val cancelButtonParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f
            )
            cancelButtonParams.rightMargin = ScreenUtils.getRealPx(context, 14)
            cancelButton.layoutParams = cancelButtonParams
            cancelButton.text = elementsManager.getElement("Combo.OverseaProtocol.RefuseButton").text
            val gameResources = Resources.gameResource
            if (!TextUtils.isEmpty(gameResources["refuseBottomColor"])) {
                cancelButton.setTextColor(StringUtils.str2Hex(gameResources["refuseBottomColor"]).toInt())
            } else {
                cancelButton.setTextColor(-0xff3c01)
            }
            cancelButton.setTextColor(Colors.BTN_TEXT_SECONDARY)
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getRealPx(context, 28).toFloat())
            cancelButton.gravity = Gravity.CENTER
            cancelButton.setPadding(0, 0, 0, 0)
            val cancelBtnPressed: Drawable? =
                if (DrawableUtils.isHalfCircleMainButton(context)) DrawableUtils.createHalfCircleNinePatch(context, "sdk/img/m_btn_secondary_pressed.png", ScreenUtils.getRealPx(context, 80).toFloat()) else DrawableUtils.createNinePatch(context, "sdk/img/m_btn_secondary_pressed.png")
            val cancelBtnNormal: Drawable? =
                if (DrawableUtils.isHalfCircleMainButton(context)) DrawableUtils.createHalfCircleNinePatch(context, "sdk/img/m_btn_secondary_default.png", ScreenUtils.getRealPx(context, 80).toFloat()) else DrawableUtils.createNinePatch(context, "sdk/img/m_btn_secondary_default.png")
            // Without a pressed image the button just uses the normal drawable and shows no
            // pressed state.
            val cancelBtnBackground =
                if (cancelBtnPressed != null) DrawableUtils.newSelector(cancelBtnNormal, cancelBtnPressed) else cancelBtnNormal
            cancelButton.background = cancelBtnBackground
            cancelButton.setOnClickListener { elementsManager.getElement("Combo.OverseaProtocol.RefuseButton").invocation(JSONObject(), null) }
            wrapper.addView(cancelButton)
        }
        //confirmButton
        run {
            val confirmButton = Button(context)
            confirmButton.id = R.id.button_oversea_protocol_confirm
            acceptButton = confirmButton
            confirmButton.stateListAnimator = null
            val confirmButtonParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f
            )
            confirmButtonParams.leftMargin = ScreenUtils.getRealPx(context, 14)
            confirmButton.layoutParams = confirmButtonParams
            val gameResources = Resources.gameResource
            if (!TextUtils.isEmpty(gameResources["acceptBottomUnselectedColor"])) {
                confirmButton.setTextColor(StringUtils.str2Hex(gameResources["acceptBottomUnselectedColor"]).toInt())
            } else {
                confirmButton.setTextColor(-0x1)
            }
            confirmButton.setTextColor(Colors.BTN_TEXT_PRIMARY_DEFAULT)
            confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getRealPx(context, 28).toFloat())
            confirmButton.gravity = Gravity.CENTER
            confirmButton.setPadding(0, 0, 0, 0)
            val confirmBtnPressed: Drawable? =
                if (DrawableUtils.isHalfCircleMainButton(context)) DrawableUtils.createHalfCircleNinePatch(context, "sdk/img/m_btn_primary_pressed.png", ScreenUtils.getRealPx(context, 80).toFloat()) else DrawableUtils.createNinePatch(context, "sdk/img/m_btn_primary_pressed.png")
            var confirmBtnNormal: Drawable? =
                if (DrawableUtils.isHalfCircleMainButton(context)) DrawableUtils.createHalfCircleNinePatch(context, "sdk/img/m_btn_primary_default.png", ScreenUtils.getRealPx(context, 80).toFloat()) else DrawableUtils.createNinePatch(context, "sdk/img/m_btn_primary_default.png")
            // When the pressed image exists, the clickable drawable becomes a selector of normal
            // and pressed; otherwise it is the plain normal image.
            if (confirmBtnPressed != null) {
                confirmBtnNormal = DrawableUtils.newSelector(confirmBtnNormal, confirmBtnPressed)
            }
            acceptButtonUnClickableDrawable =
                if (DrawableUtils.isHalfCircleMainButton(context)) DrawableUtils.createHalfCircleNinePatch(context, "sdk/img/m_btn_primary_disable.png", ScreenUtils.getRealPx(context, 80).toFloat()) else DrawableUtils.createNinePatch(context, "sdk/img/m_btn_primary_disable.png")
            acceptButtonClickableDrawable = confirmBtnNormal
            // The button starts with the disabled drawable but stays clickable; the click handler
            // above enforces the rule. checkAgreeButtonState swaps to
            // acceptButtonClickableDrawable once both required boxes are ticked.
            confirmButton.background = acceptButtonUnClickableDrawable
            confirmButton.text = elementsManager.getElement("Combo.OverseaProtocol.AcceptButton").text
            confirmButton.setOnClickListener {
                // Acceptance is blocked only when both the user agreement and privacy rows exist.
                // If either row is hidden, the accept invocation runs without any check. Marketing
                // is never required.
                if (userAgreementCheckBox != null && userPrivacyCheckBox != null) {
                    if (userAgreementCheckBox?.isSelected != true) {
                        // A missing tick shows the common toast and stops here, so the accept
                        // invocation is not called.
                        ReplaceableUIManager.showUserInterface("Common.Toast")
                        return@setOnClickListener
                    }
                    if (userPrivacyCheckBox?.isSelected != true) {
                        ReplaceableUIManager.showUserInterface("Common.Toast")
                        return@setOnClickListener
                    }
                }
                elementsManager.getElement("Combo.OverseaProtocol.AcceptButton")
                    .invocation(JSONObject(), null)
            }
            wrapper.addView(confirmButton)
        }

        return wrapper
    }

    /**
     * The scroll bar is kept always visible with no fade. The thumb drawable setter needs API 29,
     * so older devices keep the platform scroll bar look.
     */
    private fun setupScrollView(scrollView: NestedScrollView) {
        scrollView.isVerticalScrollBarEnabled = true
        if (Build.VERSION.SDK_INT >= 29) {
            scrollView.isScrollbarFadingEnabled = false
            scrollView.isVerticalFadingEdgeEnabled = false
            scrollView.scrollBarDefaultDelayBeforeFade = 0
            scrollView.scrollBarFadeDuration = 0
            scrollView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            val thumbWidth = ScreenUtils.getRealPx(context, 10)
            val scrollPadding = ScreenUtils.getRealPx(context, 4)
            val thumbDrawable = GradientDrawable()
            thumbDrawable.shape = GradientDrawable.RECTANGLE
            // ARGB black with alpha 0x1A, about 10% opacity.
            thumbDrawable.setColor(0x1A000000)
            thumbDrawable.setSize(thumbWidth, thumbWidth)
            // A radius of half the 10 px width rounds the thumb ends fully.
            thumbDrawable.cornerRadius = (thumbWidth / 2).toFloat()
            // The 4 px right inset keeps the thumb off the box's rounded edge.
            scrollView.verticalScrollbarThumbDrawable = InsetDrawable(thumbDrawable, 0, 0, scrollPadding, 0)
        }
    }

    /**
     * 摘要区域被压缩到不足108px时, 将整个内容区域改为可滚动, 并固定摘要区域的高度
     */
    internal fun adjustLayout() {
        val root = contentContainer ?: return
        val scrollView = summaryScrollView ?: return
        val contentScrollView = contentScrollView ?: return
        val maxHeight = ScreenUtils.getRealPx(context, 108)
        // The summary box is measured under 108 real px when the vertical parent hits its max
        // height and squeezes the weighted content area. In that case the whole content becomes
        // scrollable, and the summary is pinned at 108.
        if (scrollView.measuredHeight < maxHeight) {
            // The holder starts as the plain LinearLayout from createContentContainer and is
            // replaced by a NestedScrollView below. A second call therefore skips the swap and
            // only re-pins the summary height.
            if (contentScrollView is LinearLayout) {
                val newScrollView = NestedScrollView(context)
                setupScrollView(newScrollView)
                // Height 0 with weight 1 gives the scroll view exactly the height left in the
                // capped parent after the title and buttons.
                newScrollView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0
                ).also { it.weight = 1f }
                // Inside a scroll view the content must wrap its full height, or there would be
                // nothing to scroll.
                root.layoutParams?.let {
                    it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    root.layoutParams = it
                }
                val parent = contentScrollView.parent as? ViewGroup
                // The old holder's position is kept so the scroll view lands between the title and
                // the button row. An index of -1 (no parent) falls back to appending.
                val index = parent?.indexOfChild(contentScrollView) ?: -1
                val view: View = root
                // A view can have only one parent, so root must leave the old holder before
                // newScrollView.addView; the reverse order throws.
                contentScrollView.removeView(view)
                if (parent != null) {
                    parent.removeView(contentScrollView)
                }
                newScrollView.addView(view)
                if (index >= 0) {
                    if (parent != null) {
                        parent.addView(newScrollView, index)
                    }
                } else {
                    if (parent != null) {
                        parent.addView(newScrollView)
                    }
                }
                this.contentScrollView = newScrollView
            }
            // The summary scrolls inside the new outer NestedScrollView. Nested scrolling lets the
            // two share drag gestures.
            scrollView.isNestedScrollingEnabled = true
            scrollView.setFixedHeight(maxHeight)
        }

    }

    private fun setFont() {
        try {
            ComboFontManager.applyFont(
                this,
                ComboFontManager.getFontEntirePath(context, UAContext.language),
                ComboFontManager.createTypeface(context)
            )
        } catch (exception: Exception) {
            ComboLog.d(exception.message)
        }
    }

    override fun onClick(v: View) {
        // The toggle comes first, so everything below reads the state after this click.
        v.isSelected = !v.isSelected
        when (v.id) {
            allCheckboxId -> if (allCheckBox != null) {
                userAgreementCheckBox?.isSelected = allCheckBox?.isSelected == true
                // 用户隐私协议
                userPrivacyCheckBox?.isSelected = allCheckBox?.isSelected == true
                // 营销营销协议
                marketingAgreementCheckBox?.isSelected = allCheckBox?.isSelected == true
                // v is the all checkbox here, and its state was just copied to the marketing box.
                // The reported "checked" value therefore equals the marketing state. Only clicks
                // that change marketing are reported, as {"checked": true|false}.
                if (marketingAgreementCheckBox != null) {
                    notifyMarketCheckStatue(v)
                }
            }
            noticeMarketingAgreementCheckboxId -> {
                notifyMarketCheckStatue(v)
            }
        }
        // 根据协议状态更新所有checkbox的状态
        checkAllSelectorState()
        checkAgreeButtonState()
        checkAllTextViewState()
    }

    /**
     * Reports the given view's selected state to the marketing checkbox element. Callers pass
     * either the marketing box or the all box just synced to it.
     */
    private fun notifyMarketCheckStatue(noticeMarketingAgreementCheckbox: View) {
        val checkStateObj = JSONObject()
        checkStateObj.put("checked", noticeMarketingAgreementCheckbox.isSelected)
        elementsManager.getElement("Combo.OverseaProtocol.AgreeMarketingCheckBox")
            .invocation(checkStateObj, null)
    }

    private fun checkAllTextViewState() {
        if (userAgreementCheckBox != null) {
            userAgreementLeftTextView?.setTextColor(if (userAgreementCheckBox?.isSelected == true) Colors.TITLE_TEXT else Colors.BODY_TEXT)
        }
        if (userPrivacyCheckBox != null) {
            userPrivacyLeftTextView?.setTextColor(if (userPrivacyCheckBox?.isSelected == true) Colors.TITLE_TEXT else Colors.BODY_TEXT)
        }
        if (marketingAgreementCheckBox != null) {
            marketingAgreementLeftTextView?.setTextColor(if (marketingAgreementCheckBox?.isSelected == true) Colors.TITLE_TEXT else Colors.BODY_TEXT)
        }
        if (allCheckBox != null) {
            allAgreeTextView?.setTextColor(if (allCheckBox?.isSelected == true) Colors.TITLE_TEXT else Colors.BODY_TEXT)
        }

    }

    /**
     * The all box is selected only when every present row is selected; absent rows are skipped.
     * With no rows at all, check stays true, so the all box ends up selected after any click.
     */
    private fun checkAllSelectorState() {
        allCheckBox?.let {
            var check: Boolean = true
            if (userAgreementCheckBox != null) {
                check = userAgreementCheckBox?.isSelected == true
            }

            if (userPrivacyCheckBox != null) {
                check = check && userPrivacyCheckBox?.isSelected == true
            }
            if (marketingAgreementCheckBox != null) {
                check = check && marketingAgreementCheckBox?.isSelected == true
            }
            it.isSelected = check
        }
    }

    /**
     * Both required boxes must exist for anything to change here. Otherwise the button keeps the
     * drawable and text colour set at creation.
     */
    private fun checkAgreeButtonState() {
        if (userAgreementCheckBox != null && userPrivacyCheckBox != null) {
            var check: Boolean = false
            if (userAgreementCheckBox?.isSelected == true) {
                check = userPrivacyCheckBox?.isSelected == true
            }
            if (this.acceptButton != null) {
                this.acceptButton!!.background = if (check) this.acceptButtonClickableDrawable else this.acceptButtonUnClickableDrawable
            }
            if (check) {
                this.acceptButton?.setTextColor(Colors.BTN_TEXT_PRIMARY)
            } else {
                this.acceptButton?.setTextColor(Colors.BTN_TEXT_PRIMARY_DEFAULT)
            }
        }
    }



    /**
     * Sets the typeface and fake bold in both measuring and drawing, so the measured width matches
     * the drawn glyphs.
     */
    private class FakeBoldTypefaceSpan(val typeface: Typeface) : MetricAffectingSpan() {
        override fun updateMeasureState(textPaint: TextPaint) {
            textPaint.typeface = typeface
            textPaint.isFakeBoldText = true
        }

        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.typeface = typeface
            textPaint.isFakeBoldText = true
        }
    }


}
