package com.torvinor.module.ua.view

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvinor.module.ua.UAContext
import com.torvinor.module.ua.utils.UPTools
import com.torvinor.support.base.UIConfigCenter
import com.torvinor.support.base.view.WordWrapTextView
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import org.json.JSONObject

/**
 * Confirmation panel whose title and buttons come from the "Common.Confirm" replaceable UI
 * elements. A hidden element leaves its part out.
 */
class ConfirmLayout(context: Context) : RelativeLayout(context) {

    init {
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val p = createParent()
        // The manager may be null. In that case the visibility checks below fail and only the
        // empty panel is added.
        val manager = ReplaceableUIManager.getInterfaceEvent("Common.Confirm").elementsManager()

        if (UPTools.checkElementVisibility(manager, "Common.Confirm.Notice")) {
            p.addView(createTitle(manager))
        }

        // Both buttons must be visible for the button row to be added, so neither button is ever
        // shown alone.
        if (UPTools.checkElementVisibility(
                manager,
                "Common.Confirm.LeftButton",
                "Common.Confirm.RightButton"
            )
        ) {
            p.addView(createTwoButton(manager))
        }

        addView(p)

        // The font is applied last so it reaches every child that has already been added.
        setFont()
    }

    private fun createParent(): ViewGroup {
        val parent = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // 560 matches the width the dialog sets on its window.
            val width = ScreenUtils.getRealPx(context, 560)
            layoutParams = LayoutParams(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(CENTER_IN_PARENT)
            }
            // If the image fails to load, the panel keeps the default background instead of
            // failing.
            DrawableUtils.createNinePatch(context, "sdk/img/m_btn_secondary_default.png")
                ?.let {
                    background = it
                }
            val pd = ScreenUtils.getRealPx(context, 30)
            // The bottom padding is zero because the button row's own bottom margin of 44 supplies
            // that spacing.
            setPadding(
                pd,
                ScreenUtils.getRealPx(context, 70),
                pd,
                0
            )
        }

        return parent
    }

    private fun createTitle(elementsManager: IElementsManager): TextView {
        val textView = WordWrapTextView(context)
        textView.text = elementsManager.getElement("Common.Confirm.Notice").text
        textView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ScreenUtils.getRealPx(context, 28).toFloat()
        )
        textView.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
        textView.gravity = Gravity.CENTER_HORIZONTAL
        textView.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        return textView
    }

    /**
     * Two equal-weight buttons share the row. Each gets a 9px inner margin, leaving an 18px gap
     * between them.
     */
    private fun createTwoButton(elementsManager: IElementsManager): LinearLayout {
        val mButtonLayer = LinearLayout(context).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getRealPx(context, 80)
                ).apply {
                    topMargin = ScreenUtils.getRealPx(context, 60)
                    bottomMargin = ScreenUtils.getRealPx(context, 44)
                }
        }

        val mButtonLeft = Button(context).apply {
            // Removing the state-list animator drops the default elevation change on press, so
            // only the pressed-state image shows the press.
            stateListAnimator = null
            layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1F
                ).apply {
                    rightMargin = ScreenUtils.getRealPx(context, 9)
                }
            text = elementsManager.getElement("Common.Confirm.LeftButton").text
            setTextColor(UIConfigCenter.Colors.BTN_TEXT_SECONDARY)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getRealPx(context, 28).toFloat())
            gravity = Gravity.CENTER
            setPadding(0, 0, 0, 0)
            background =
                DrawableUtils.newSelector(
                    DrawableUtils.createNinePatch(
                        context,
                        "sdk/img/m_btn_secondary_default.png"
                    ),
                    DrawableUtils.createNinePatch(
                        context,
                        "sdk/img/m_btn_secondary_pressed.png"
                    )
                )
            // The listener looks up the element on every click rather than holding it from build
            // time.
            setOnClickListener {
                elementsManager.getElement("Common.Confirm.LeftButton").invocation.invoke(
                    JSONObject(),
                    null
                )
            }
        }
        mButtonLayer.addView(mButtonLeft)

        val mButtonRight = Button(context).apply {
            stateListAnimator = null
            layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1F
                ).apply {
                    leftMargin = ScreenUtils.getRealPx(context, 9)
                }
            setTextColor(UIConfigCenter.Colors.BTN_TEXT_PRIMARY)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getRealPx(context, 28).toFloat())
            gravity = Gravity.CENTER
            setPadding(0, 0, 0, 0)
            background =
                DrawableUtils.newSelector(
                    DrawableUtils.createNinePatch(
                        context,
                        "sdk/img/m_btn_primary_default.png"
                    ),
                    DrawableUtils.createNinePatch(
                        context,
                        "sdk/img/m_btn_primary_pressed.png"
                    )
                )
            setOnClickListener {
                elementsManager.getElement("Common.Confirm.RightButton").invocation.invoke(
                    JSONObject(),
                    null
                )
            }
            // The right button's text is set after its listener, unlike the left one, which has no
            // effect on the result.
            text = elementsManager.getElement("Common.Confirm.RightButton").text
        }

        mButtonLayer.addView(mButtonRight)
        return mButtonLayer
    }


    private fun setFont() {
        // Font failures are only logged, so the panel still shows with the default typeface.
        try {
            val fontPath = ComboFontManager.getFontEntirePath(context, UAContext.language)
            ComboFontManager.applyFont(
                this,
                fontPath,
                ComboFontManager.createTypeface(context)
            )
        } catch (e: Exception) {
            LogUtils.d(e.message)
        }
    }
}
