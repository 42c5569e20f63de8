package com.landaRen.sdk.platform.common.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.view.TimeClickListener
import com.landaren.combo.font.ComboFontManager
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * One selectable account row: icon, vertical divider, account and last-login block, and a
 * right-hand button.
 */
class SelectView(
    context: Context,
    private val account: String = "",
    private val lastLoginTime: String = "",
    private val icon: String = Icon.getIconPath("sdk/img/login_method_phonenum_default.png"),
    private val right: Drawable? = null,
    private val bg: String? = null,
    private val showTime: Boolean = true
) : RelativeLayout(context) {
    var rightUnit: (() -> Unit)? = null
    var timeText: TextView? = null
    var tvAccount: TextView? = null
    /**
     * Filled in init from the current game resources keyed by this class name.
     */
    lateinit var resource: Map<String, String>
    var ivIcon: ImageView? = null
    var ivRight: ImageView? = null
    var accountArea: LinearLayout? = null

    companion object {
        /**
         * Fixed view ids so the RelativeLayout rules below can refer to siblings; they only need
         * to be distinct within this row.
         */
        const val ID_ICON = 1
        const val ID_DIVIDER = 2
        const val ID_RIGHT_BTN = 3

        @JvmField
        var m__m: RuntimeDirector? = null
    }

    init {
        resource = MDKConfig.getInstance().getCurrentGameResource(javaClass.name)
        if (bg != null) setBackgroundDrawable(DrawableUtils.createNinePatch(context, bg))
        // Left padding only; the right button sets its own margin.
        setPadding(getPx(24), 0, 0, 0)
        val lp = LayoutParams(
            LayoutParams.MATCH_PARENT,
            getPx(116)
        )
        gravity = Gravity.CENTER_HORIZONTAL
        layoutParams = lp

        ivIcon = ImageView(context)
        val iv = RelativeLayout.LayoutParams(getPx(56), getPx(56))
        ivIcon?.id = ID_ICON
        ivIcon?.layoutParams = iv
        // 添加左边图标
        iv.addRule(CENTER_VERTICAL)
        ivIcon?.setImageDrawable(DrawableUtils.getDrawable(context, icon, getPx(56), getPx(56)))
        addView(ivIcon)

        //添加分隔条
        val divider = View(context)
        val dividerLayout = LayoutParams(
            ScreenUtils.getDesignPx(context, 2F),
            ScreenUtils.getDesignPx(context, 24F)
        )
        // The divider sits right of the icon, so the icon must be added with ID_ICON before
        // layout.
        dividerLayout.addRule(RIGHT_OF, ID_ICON)
        dividerLayout.addRule(CENTER_VERTICAL)
        dividerLayout.leftMargin = getPx(24)
        dividerLayout.rightMargin = getPx(24)
        divider.id = ID_DIVIDER
        divider.layoutParams = dividerLayout
        divider.setBackgroundColor(UIConfigCenter.Colors.VERTICAL_LINE)
        addView(divider)

        // 添加中间区域
        val selectView = getAccountMsg(account, lastLoginTime)
        addView(selectView)

        // 添加右边删除按钮
        ivRight = ImageView(context)
        ivRight?.scaleType = ImageView.ScaleType.CENTER_INSIDE
        ivRight?.id = ID_RIGHT_BTN
        val rightLayout = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        rightLayout.addRule(ALIGN_PARENT_RIGHT)
        rightLayout.addRule(CENTER_VERTICAL)
        rightLayout.rightMargin = getPx(8)
        // Padding of 16 design px around a 32 px icon gives a larger touch target than the
        // drawable alone.
        ivRight?.setPadding(getPx(16), getPx(16), getPx(16), getPx(16))
        ivRight?.layoutParams = rightLayout
        ivRight?.setOnClickListener(object : TimeClickListener() {
            override fun onSingleClick(v: View) {
                // A listener set through setRightClickListener wins; without one, a tap on the
                // button counts as a tap on the whole row.
                if (rightUnit != null) {
                    rightUnit?.invoke()
                } else {
                    performClick()
                }
            }
        })
        // With no custom drawable, a default clear icon is used that swaps images while pressed.
        if (right == null) {
            ivRight?.setImageDrawable(
                DrawableUtils.newClickedDrawable(
                    DrawableUtils.getDrawable(
                        context,
                        Icon.getIconPath("sdk/img/input_clean_default.png"),
                        getPx(32)
                    ),
                    DrawableUtils.getDrawable(
                        context,
                        Icon.getIconPath("sdk/img/input_clean_pressed.png"),
                        getPx(32)
                    )
                )
            )
        } else {
            ivRight?.setImageDrawable(right)
        }
        addView(ivRight)

        //字体替换
        try {
            val tf: Typeface? = ComboFontManager.createTypeface(context)
            val fontsPath = MDKConfig.getInstance().fontsPath
            ComboFontManager.applyFont(this, fontsPath, tf)
        } catch (e: Exception) {
            LogUtils.d(e.message)
        }
    }

    fun changeRightIcon(icon: Drawable) {
        // Index 14 redirect skips the local body.
        if (m__m?.isRedirect(14) == true) {
            m__m?.invocationDispatch(14, this, icon)
            return
        }
        ivRight?.setImageDrawable(icon)
    }

    /**
     * Replaces any earlier listener; only one callback is kept.
     */
    fun setRightClickListener(listener: () -> Unit) {
        if (m__m?.isRedirect(15) == true) {
            m__m?.invocationDispatch(15, this, listener)
            return
        }
        rightUnit = listener
    }

    private fun getAccountMsg(account: String, lastLoginTime: String): LinearLayout {
        if (m__m?.isRedirect(16) == true) {
            return m__m?.invocationDispatch(16, this, account, lastLoginTime) as LinearLayout
        }
        // c. 布局一 包括账号 和 show
        val selectView = LinearLayout(context)
        val linearLayout = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        selectView.layoutParams = linearLayout
        linearLayout.addRule(RIGHT_OF, ID_DIVIDER)
        // Being bounded by the divider and the right button, a long account name is cut with an
        // ellipsis instead of overlapping the button.
        linearLayout.addRule(LEFT_OF, ID_RIGHT_BTN)
        linearLayout.addRule(CENTER_VERTICAL)
        selectView.orientation = LinearLayout.VERTICAL

        tvAccount = TextView(context)
        val tvAccountParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        tvAccount?.layoutParams = tvAccountParams
        tvAccount?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, getPx(if (showTime) Text.SIZE_28 else Text.SIZE_32).toFloat()
        )
        tvAccount?.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        tvAccount?.setSingleLine()
        tvAccount?.ellipsize = TextUtils.TruncateAt.END
        tvAccount?.text = account
        selectView.addView(tvAccount)

        // 上一次登录
        val lastLoginLayout = LinearLayout(context)
        val accountLayout = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        accountLayout.topMargin = getPx(8)
        lastLoginLayout.layoutParams = accountLayout
        selectView.addView(lastLoginLayout)

        val lastLoginIcon = ImageView(context)
        val lastLoginIconParams = LinearLayout.LayoutParams(getPx(32), getPx(32))
        lastLoginIconParams.gravity = Gravity.CENTER_VERTICAL
        lastLoginIcon.setImageDrawable(
            DrawableUtils.getDrawable(
                context, Icon.getIconPath("sdk/img/login_method_time_default.png"), getPx(32), getPx(32)
            )
        )
        lastLoginIcon.layoutParams = lastLoginIconParams
        lastLoginLayout.addView(lastLoginIcon)

        timeText = TextView(context)
        val tvParam = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        tvParam.gravity = Gravity.CENTER_VERTICAL
        tvParam.setMargins(getPx(8), 0, 0, 0)
        timeText?.text = lastLoginTime
        timeText?.setTextColor(UIConfigCenter.Colors.CIPHER_TEXT)
        timeText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_24).toFloat())
        timeText?.layoutParams = tvParam
        lastLoginLayout.addView(timeText)
        accountArea = lastLoginLayout
        // Hidden first, then shown only when showTime is true.
        lastLoginLayout.visibility = View.GONE
        accountArea?.visibility = if (showTime) {
           View.VISIBLE
        } else {
            GONE
        }
        return selectView
    }

    /**
     * 刷新数据
     */
    fun setContent(account: String, lastLoginTime: String, icon: String) {
        if (m__m?.isRedirect(17) == true) {
            m__m?.invocationDispatch(17, this, account, lastLoginTime, icon)
            return
        }
        ivIcon?.setImageDrawable(DrawableUtils.getDrawable(context, icon, getPx(56), getPx(56)))
        tvAccount?.text = account
        // Reapplied with the same showTime choice as at creation.
        tvAccount?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, getPx(if (showTime) Text.SIZE_28 else Text.SIZE_32).toFloat()
        )
        timeText?.text = lastLoginTime
    }

    /**
     * Converts a design-size value to device pixels through ScreenUtils, so every size here scales
     * with the screen.
     */
    private fun getPx(i: Int): Int {
        if (m__m?.isRedirect(18) == true) {
            return m__m?.invocationDispatch(18, this, i) as Int
        }
        return ScreenUtils.getDesignPx(context, i)
    }
}
