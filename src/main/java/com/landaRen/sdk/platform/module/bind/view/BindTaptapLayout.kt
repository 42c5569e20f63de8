package com.landaRen.sdk.platform.module.bind.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.MainStyleButton
import com.landaRen.sdk.platform.common.view.SimpleLayout
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaren.combo.font.ComboFontManager

class BindTaptapLayout(context: Context) :
    SimpleLayout(context, false, false, false, ViewGroup.LayoutParams.WRAP_CONTENT) {
    var listener: OnClickListener? = null
    var resource: Map<String, String>? = null
    override fun getContentView(): View {
        // Re-read on every getContentView call, replacing the previous map. It may be null.
        resource = MDKConfig.getInstance().getCurrentGameResource(javaClass.name)
        val ll = LinearLayout(context)
        ll.orientation = LinearLayout.VERTICAL
        // The panel has a fixed 620 design-pixel width and is centred in the parent. Its height
        // wraps its children.
        val llP = RelativeLayout.LayoutParams(getPx(620), ViewGroup.LayoutParams.WRAP_CONTENT)
        llP.addRule(RelativeLayout.CENTER_IN_PARENT)
        ll.background =
            DrawableUtils.getDrawable(this.context, Icon.getIconPath("sdk/img/m_alert_bg_primary_default.png"), ScreenUtils.getLayoutWidth(context), ScreenUtils.getLayoutHeight(context))
        ll.layoutParams = llP
        // The order of addView sets the top-to-bottom order: tips, bind button, register link.
        ll.addView(createTipsTextView())
        ll.addView(createBindButton())
        ll.addView(createRegisterTextButton())
        // Skipped when no font path is configured. Any exception from loading or applying the font
        // is only printed, so the layout is still returned with the default typeface.
        if (!TextUtils.isEmpty(MDKConfig.getInstance().getFontsPath())) {
            try {
                ComboFontManager.applyFont(
                    this,
                    MDKConfig.getInstance().getFontsPath(),
                    ComboFontManager.createTypeface(context)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return ll
    }


    private fun createTipsTextView(): TextView {
        val textView = TextView(context)
        textView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(24).toFloat())
        textView.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        textView.text = MDKTools.getString("taptap_bind_tips")
        textView.includeFontPadding = false
        return textView
    }

    private fun createBindButton(): MainStyleButton {
        val button = MainStyleButton(context)
        val bP = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getDesignPx(context, 78.toFloat())
        )
        bP.setMargins(0,
        ScreenUtils.getDesignPx(context, 44.toFloat()), 0, 0)
        button.layoutParams = bP
        button.text =  MDKTools.getString("taptap_bind")
        // The listener is read at click time, so it can be set after the view is built. With no
        // listener, the click does nothing.
        button.setOnClickListener {
            if (listener != null) {
                listener!!.onBind()
            }
        }
        return button
    }


    private fun createRegisterTextButton(): TextView {
        val button = TextView(context)
        val bP = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        button.setPadding(getPx(15), getPx(15), getPx(15), getPx(15))
        bP.topMargin= getPx(24)
        bP.gravity = Gravity.CENTER
        button.layoutParams = bP
        button.gravity = Gravity.CENTER
        button.text = MDKTools.getString("registe_by_taptap")
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(24).toFloat())
        // Same rule as the bind button: the listener is read when clicked, and the click is
        // ignored if none is set.
        button.setOnClickListener {
            if (listener != null) {
                listener!!.onRegister()
            }
        }
        button.setTextColor(Color.parseColor("#00B2FF"))
        return button
    }


    /**
     * Passing null clears the listener, so both buttons stop doing anything.
     */
    fun setOnBindClickListener(listener: OnClickListener?) {
        this.listener = listener
    }

    interface OnClickListener {
        fun onBind()
        fun onRegister()
    }

}
