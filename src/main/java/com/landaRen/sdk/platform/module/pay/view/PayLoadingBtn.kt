package com.landaRen.sdk.platform.module.pay.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.view.ViewUtils
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.info.SDKInfo

class PayLoadingBtn(context: Context) : RelativeLayout(context) {

    lateinit var ivLoading: ImageView
    lateinit var tvNotice: TextView

    lateinit var animation: RotateAnimation

    init {
        // Pivot at 0.5/0.5 of the view's own size, so the 36x36 loading icon spins around its
        // centre rather than its top-left corner.
        animation = RotateAnimation(
            0.0f, 360.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        //Duration of one full 360 degree rotation
        animation.duration = 500
        //Once the animation is complete, don't fall back to the original state
        animation.fillAfter = true
        //Constant rotation speed
        animation.interpolator = LinearInterpolator()
        //Repeat mode, start over again
        animation.repeatMode = Animation.RESTART
        //Repeat forever
        animation.repeatCount = Animation.INFINITE

        val btn = this
        isClickable = true
        // Deferred with post so it runs after the first layout pass; the half-circle nine-patch is
        // built from btn.height, which is still 0 while the constructor runs.
        post {
            if (DrawableUtils.isHalfCircleMainButton(context)) {
                btn.background =
                    DrawableUtils.newSelector(
                        DrawableUtils.createHalfCircleNinePatch(
                            btn.context,
                            Icon.getIconPath("sdk/img/m_btn_primary_default.png"),
                            btn.height
                        ),
                        DrawableUtils.createHalfCircleNinePatch(
                            btn.context,
                            Icon.getIconPath("sdk/img/m_btn_primary_pressed.png"),
                            btn.height
                        )
                    )

            } else {
                btn.background =
                    DrawableUtils.newSelector(
                        DrawableUtils.createNinePatch(
                            btn.context,
                            Icon.getIconPath("sdk/img/m_btn_primary_default.png")
                        ),
                        DrawableUtils.createNinePatch(
                            btn.context,
                            Icon.getIconPath("sdk/img/m_btn_primary_pressed.png")
                        )
                    )

            }
        }


        val linearLayout = LinearLayout(context)
        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(CENTER_IN_PARENT)
        linearLayout.layoutParams = layoutParams

        ivLoading = ViewUtils.createImageView(
            context, Icon.getIconPath("sdk/img/loading_wbg_default.png"),
            getPx(36), getPx(36)
        )
        val imageLayoutParam = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        imageLayoutParam.gravity = Gravity.CENTER_VERTICAL
        ivLoading.visibility = GONE
        // The 21 design-px gap separates the spinner from the label; since the spinner starts
        // GONE, the label alone is centred until loading is shown.
        imageLayoutParam.rightMargin = getPx(21)
        ivLoading.layoutParams = imageLayoutParam
        linearLayout.addView(ivLoading)

        tvNotice = ViewUtils.createTextViewPX(
            context, getPx(Text.SIZE_28), UIConfigCenter.Colors.BTN_TEXT_PRIMARY,
            " ${MDKTools.getString("go_pay")} "
        )
        val textLayoutParam = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textLayoutParam.gravity = Gravity.CENTER_VERTICAL
        tvNotice.layoutParams = textLayoutParam
        linearLayout.addView(tvNotice)
        addView(linearLayout)


        // The font is only applied when a fonts path is configured; an empty path keeps the
        // default typeface.
        if(!TextUtils.isEmpty(MDKConfig.getInstance().fontsPath)){
            try{
                //Apply the configured font to this button
                val typeface = ComboFontManager.createTypeface(context)
                ComboFontManager.applyFont(this,
                    MDKConfig.getInstance().fontsPath,
                    typeface
                )
            } catch (e:Exception) {
                // A font failure is only logged, so the button still shows with the default font.
                LogUtils.d(e.message)
            }

        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Italic is added to the current typeface when the view is attached rather than in init,
        // so it applies to whatever typeface applyFont has set.
        if (SDKInfo.isNap()) {
            tvNotice.setTypeface(tvNotice.typeface, Typeface.ITALIC)
        }
    }

    fun showLoading() {
        ivLoading.visibility = VISIBLE
        // Pads the label with a space on each side, like the "go_pay" text, so the label width
        // changes only with the message itself.
        tvNotice.text = " ${MDKTools.getString("pay_turn")} "
        // Turning off clicks while loading keeps a second pay request from being sent until
        // showPay re-enables them.
        isClickable = false
        // The animation repeats forever, so it keeps running until showPay calls clearAnimation.
        ivLoading.startAnimation(animation)
    }

    fun showPay() {
        ivLoading.visibility = GONE
        // Hiding the view does not stop the infinite rotation on its own; clearAnimation ends it
        // so it does not restart when the icon is shown again.
        ivLoading.clearAnimation()
        isClickable = true
        tvNotice.text = " ${MDKTools.getString("go_pay")} "
    }

    /**
     * Scales a value given in design pixels to this screen through ScreenUtils.getDesignPx.
     */
    private fun getPx(designPx: Int): Int {
        return ScreenUtils.getDesignPx(context, designPx)
    }
}
