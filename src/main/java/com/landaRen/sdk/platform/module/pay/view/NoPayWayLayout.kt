package com.landaRen.sdk.platform.module.pay.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.utils.MDKTools.getString
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.support.bg.RoundCorner
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.StringUtils
import com.landaRen.support.view.ViewUtils
import com.landaren.combo.font.ComboFontManager

/**
 * Shows one button per supported code in payWays (1, 2 or 3), always in the order 1, 2, 3. Unknown
 * codes are ignored, and an empty array leaves only the title.
 */
class NoPayWayLayout(context: Context, payWays: IntArray) : LinearLayout(context) {
    var payClick: (Int) -> Unit = {}
    var aliPayView: RelativeLayout? = null
    var wxPayView: RelativeLayout? = null
    var huabeiPayView: RelativeLayout? = null

    init {
        // The top padding of 20 and bottom padding of 46 are design px, converted for the current
        // screen by getPx.
        super.setPadding(0, getPx(20), 0, getPx(46))
        orientation = VERTICAL

        val titleView: TextView = ViewUtils.createTextViewSP(
            context,
            Text.SIZE_28 / 2,
            -0x666667,
            getString("pay_choose_new_way")
        )

        val textParamsView = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        titleView.layoutParams = textParamsView
        titleView.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        addView(titleView)

        // pay ways: 1 = Alipay, 2 = WeChat, 3 = Huabei
        if (payWays.contains(1)) {
            val payText = getString("pay_ali")
            val icon = Icon.getIconPath("sdk/image/mdk/normal/alipay_white_bg.png")
            // #00a0e8
            aliPayView = createPayBtn(context, -0xff5f18, -0xff6d2a, payText, icon, getPx(12), getPx(18), true)
            addView(aliPayView)
            if (payWays.contains(2)) {
                val payText = getString("pay_wechat")
                val icon = Icon.getIconPath("sdk/image/mdk/normal/wechat_white_bg.png")
                // #00c800
                wxPayView = createPayBtn(context, -0xff3800, -0xff4d00, payText, icon, getPx(11), getPx(29), false)
                addView(wxPayView)
            }
            if (payWays.contains(3)) {
                val payText = getString("pay_huabei")
                val icon = Icon.getIconPath("sdk/image/mdk/normal/huabei_white_bg.png")
                // #00a0e8
                huabeiPayView = createPayBtn(context, -0xff5f18, -0xff6d2a, payText, icon, getPx(11), getPx(29), true)
                addView(huabeiPayView)
            }
        } else {
            if (payWays.contains(2)) {
                val payText = getString("pay_wechat")
                val icon = Icon.getIconPath("sdk/image/mdk/normal/wechat_white_bg.png")
                // #00c800
                wxPayView = createPayBtn(context, -0xff3800, -0xff4d00, payText, icon, getPx(11), getPx(18), false)
                addView(wxPayView)
                if (payWays.contains(3)) {
                    val payText = getString("pay_huabei")
                    val icon = Icon.getIconPath("sdk/image/mdk/normal/huabei_white_bg.png")
                    // #00a0e8
                    huabeiPayView = createPayBtn(context, -0xff5f18, -0xff6d2a, payText, icon, getPx(11), getPx(29), true)
                    addView(huabeiPayView)
                }
            } else {
                if (payWays.contains(3)) {
                    val payText = getString("pay_huabei")
                    val icon = Icon.getIconPath("sdk/image/mdk/normal/huabei_white_bg.png")
                    // #00a0e8
                    huabeiPayView = createPayBtn(context, -0xff5f18, -0xff6d2a, payText, icon, getPx(11), getPx(18), true)
                    addView(huabeiPayView)
                }
            }
        }
        //设置自定义字体
        if (!TextUtils.isEmpty(MDKConfig.getInstance().fontsPath)) {
            try {
                ComboFontManager.applyFont(
                    this,
                    MDKConfig.getInstance().fontsPath,
                    ComboFontManager.createTypeface(context)
                )
            } catch (e: Exception) {
                LogUtils.d(e.message)
            }
        }
    }

    /**
     * Converts a design-size value into pixels for the current screen.
     */
    private fun getPx(i: Int): Int {
        return ScreenUtils.getDesignPx(getContext(), i)
    }

    private fun createPayBtn(
        context: Context, normalColor: Int, pressedColor: Int, text: String, icon: String,
        interval: Int, topMarginValue: Int, isAliPay: Boolean
    ): RelativeLayout {
        val relativeLayout = RelativeLayout(context)
        // Every button is 80 design px tall and fills the width. Its background image is built at
        // 78, which is slightly smaller.
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            getPx(80)
        )
        layoutParams.setMargins(0, topMarginValue, 0, 0)
        relativeLayout.layoutParams = layoutParams
        relativeLayout.isClickable = true
        // The tapped button's code is found by comparing its label with the localized strings, so
        // two pay ways sharing one label would both report the first match, and a label matching
        // none reports nothing.
        relativeLayout.setOnClickListener {
            if (text == getString("pay_wechat")) {
                payClick.invoke(2)
            } else if (text == getString("pay_ali")) {
                payClick.invoke(1)
            } else if (text == getString("pay_huabei")) {
                payClick.invoke(3)
            }
        }

        val normal: Drawable?
        val pressed: Drawable?
        if (isAliPay) {
            normal = DrawableUtils.getNineDrawableForMainStyleButton(
                context,
                Icon.getIconPath("sdk/image/mdk/normal/btn_alipay.9.png"),
                getPx(78)
            )
            pressed = DrawableUtils.getNineDrawableForMainStyleButton(
                context,
                Icon.getIconPath("sdk/image/mdk/normal/btn_alipay_pressed.9.png"),
                getPx(78)
            )

        } else {
            normal = DrawableUtils.getNineDrawableForMainStyleButton(
                context,
                Icon.getIconPath("sdk/image/mdk/normal/btn_wechat_pay.9.png"),
                getPx(78)
            )
            pressed = DrawableUtils.getNineDrawableForMainStyleButton(
                context,
                Icon.getIconPath("sdk/image/mdk/normal/btn_wechat_pay_pressed.9.png"),
                getPx(78)
            )

        }
        // If either nine-patch image fails to load, both states fall back to plain rounded
        // colours, so normal and pressed never mix image and colour.
        if (normal == null || pressed == null) {
            relativeLayout.background = DrawableUtils.newClickedDrawable(
                RoundCorner(normalColor, getPx(4)),
                RoundCorner(pressedColor, getPx(4))
            )
        } else {
            relativeLayout.background = DrawableUtils.newClickedDrawable(normal, pressed)
        }

        val reParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        /*在父布局中居中*/
        reParams.addRule(RelativeLayout.CENTER_IN_PARENT)

        val linearLayout = LinearLayout(context)
        linearLayout.layoutParams = reParams
        relativeLayout.addView(linearLayout)

        val iconView = ImageView(context)
        iconView.layoutParams = LinearLayout.LayoutParams(
            getPx(44),
            getPx(44)
        )
        iconView.setImageDrawable(DrawableUtils.getDrawable(context, icon, getPx(44), getPx(44)))
        linearLayout.addView(iconView)

        val textParamsView = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        val textView = ViewUtils.createTextViewSP(
            context,
            Text.SIZE_28 / 2,
            -0x1, text
        )
        textView.layoutParams = textParamsView
        // The margin is set after the params are attached. This still works because the same
        // object is changed before the view is laid out.
        textParamsView.setMargins(interval, 0, 0, 0)
        textParamsView.gravity = Gravity.CENTER_VERTICAL
        linearLayout.addView(textView)


        //处理多游戏字体颜色问题
        val currentResource = MDKConfig.getInstance().getCurrentGameResource(this::class.java.name)
        // A per-game resource may override the label colour. The value goes through
        // StringUtils.str2Hex and then toInt, so it must parse as a colour number.
        if (currentResource.containsKey("payWayColor")) {
            textView.setTextColor(StringUtils.str2Hex(currentResource["payWayColor"]).toInt())
        }
        return relativeLayout
    }

    /**
     * Turns taps off or on for every pay button that exists, so a choice cannot be sent twice
     * while a payment is in progress. Buttons that were never created are skipped.
     */
    fun lockBtn(isLock: Boolean) {
        aliPayView?.isClickable = !isLock
        wxPayView?.isClickable = !isLock
        huabeiPayView?.isClickable = !isLock
    }
}
