package com.landaren.combo.views

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvinor.support.base.Icon
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.torvinor.support.base.view.MainStyleButton
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.Tools
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import org.json.JSONObject

/**
 * Popup with a close icon, a notice line, an optional top button and a bottom button. Text,
 * visibility and click actions for each come from the "Common.PopupDialog" elements manager.
 */
class AlertSelectLayout(context: Context) : RelativeLayout(context) {

    private val idAlertSelectName = "Common.PopupDialog"
    private val idAlertSelectNotice = "Common.PopupDialog.Notice"
    private val idAlertSelectCloseButton = "Common.PopupDialog.CloseButton"
    private val idAlertSelectTopButton = "Common.PopupDialog.TopButton"
    private val idAlertSelectBottomButton = "Common.PopupDialog.BottomButton"

    private var delete: RelativeLayout? = null
    private var mTipsText: TextView? = null
    private var mTopButtonVisible = true
    private var mBottomButton: MainStyleButton? = null

    init {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL

        // 对话框主体大小
        val startLayout = LayoutParams(getPx(580), LayoutParams.WRAP_CONTENT)
        // Width is 580 design units. Height follows the content, so a long notice makes the popup
        // taller.
        startLayout.addRule(CENTER_IN_PARENT)
        layout.background = DrawableUtils.createNinePatch(context, Icon.getIcon("sdk/img/m_alert_bg_secondary_default.png"))
        layout.layoutParams = startLayout

        layout.addView(createDeleteView())
        layout.addView(createTipsTextView())
        // Visibility is read once, at construction. Changing the element later does not add or
        // remove the top button.
        mTopButtonVisible = getVisable(idAlertSelectTopButton)
        if (mTopButtonVisible) {
            layout.addView(createTopButtonView())
        }
        mBottomButton = MainStyleButton(context)
        val topParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.getDesignPx(context, 80f))
        // The top button already has a bottom margin of 8, so the bottom button only needs 12
        // below it. Without the top button it takes 40, the same as the top button's own top
        // margin, so the gap under the notice stays the same.
        val topMargin = if (mTopButtonVisible) {
            12
        } else {
            40
        }
        topParams.topMargin = getPx(topMargin)
        topParams.bottomMargin = getPx(48)
        topParams.leftMargin = getPx(48)
        topParams.rightMargin = getPx(48)
        mBottomButton?.layoutParams = topParams
        mBottomButton?.text = getText(idAlertSelectBottomButton)
        mBottomButton?.setOnClickListener {
            // Every action here is called with an empty JSONObject and no callback.
            getInvocation(idAlertSelectBottomButton).invoke(JSONObject(), null)
        }
        layout.addView(mBottomButton)
        mBottomButton?.setTextColor(UIConfigCenter.Colors.BTN_TEXT_PRIMARY)

        // This must come before the font step, so that applyFont reaches the child views through
        // this root.
        addView(layout)

        // 添加字体
        val fontPath = ComboFontManager.getFontEntirePath(context)
        // A font failure is only logged, and the popup still shows with the default typeface. An
        // empty font path falls back to italic button text on Nap.
        if (!TextUtils.isEmpty(fontPath)) {
            try {
                this.run {
                    ComboFontManager.applyFont(this, fontPath, ComboFontManager.createTypeface(context))
                }
            } catch (e: Exception) {
                LogUtils.d(e.message)
            }
        } else if (SDKInfo.isNap()) {
            Tools.changeButtonTextItalic(this)
        }
    }

    private fun createTopButtonView(): MainStyleButton {
        val mainStyleButton = MainStyleButton(context)
        val topParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.getDesignPx(context, 80f))
        topParams.topMargin = getPx(40)
        topParams.bottomMargin = getPx(8)
        topParams.leftMargin = getPx(48)
        topParams.rightMargin = getPx(48)
        mainStyleButton.layoutParams = topParams
        mainStyleButton.text = getText(idAlertSelectTopButton)
        mainStyleButton.setOnClickListener {
            getInvocation(idAlertSelectTopButton).invoke(JSONObject(), null)
        }
        mainStyleButton.setTextColor(UIConfigCenter.Colors.BTN_TEXT_PRIMARY)
        return mainStyleButton
    }

    private fun createDeleteView(): RelativeLayout {
        val allDelete = RelativeLayout(context)

        // -1 is MATCH_PARENT. The full width is needed so ALIGN_PARENT_RIGHT puts the close icon
        // in the top-right corner.
        val startLayout = LinearLayout.LayoutParams(-1, LayoutParams.WRAP_CONTENT)
        startLayout.topMargin = getPx(20)
        startLayout.rightMargin = getPx(20)
        allDelete.layoutParams = startLayout

        delete = RelativeLayout(context)

        val deleteParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        deleteParams.addRule(ALIGN_PARENT_RIGHT)
        deleteParams.addRule(ALIGN_PARENT_TOP)

        delete?.setOnClickListener {
            getInvocation(idAlertSelectCloseButton).invoke(JSONObject(), null)
        }
        delete?.layoutParams = deleteParams

        val iv = ImageView(context)
        val clickDrawable = DrawableUtils.newClickedDrawable(
            DrawableUtils.getDrawable(context, "sdk/img/nav_close_default.png", getPx(48), getPx(48)),
            DrawableUtils.getDrawable(context, "sdk/img/nav_close_pressed.png", getPx(48), getPx(48))
        )
        iv.setImageDrawable(clickDrawable)
        val ivLP = LayoutParams(getPx(48), getPx(48))
        ivLP.addRule(CENTER_IN_PARENT)
        iv.scaleType = ImageView.ScaleType.CENTER_CROP
        iv.layoutParams = ivLP

        delete?.addView(iv)

        allDelete.addView(delete)
        return allDelete
    }

    private fun createTipsTextView(): TextView? {
        mTipsText = TextView(context)
        val tipsParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        tipsParams.topMargin = getPx(20)
        tipsParams.leftMargin = getPx(48)
        tipsParams.rightMargin = getPx(48)
        mTipsText?.gravity = Gravity.CENTER
        mTipsText?.layoutParams = tipsParams
        mTipsText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
        mTipsText?.text = getText(idAlertSelectNotice)
        mTipsText?.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        return mTipsText
    }

    /**
     * The manager is looked up again on every call; nothing is cached.
     */
    private fun getElementsManager(): IElementsManager {
        return ReplaceableUIManager.getInterfaceEvent(idAlertSelectName).elementsManager()
    }

    /**
     * Converts through ScreenUtils.getDesignPx, which all sizes in this popup use.
     */
    private fun getPx(dp: Int): Int {
        return ScreenUtils.getDesignPx(context, dp)
    }

    private fun getText(elementID: String): String? {
        return getElementsManager().getElement(elementID).text
    }

    private fun getInvocation(
        elementID: String
    ): (JSONObject, INormalCallback?) -> Unit {
        return getElementsManager().getElement(elementID).invocation
    }

    private fun getVisable(elementID: String): Boolean {
        return getElementsManager().getElement(elementID).visible
    }
}
