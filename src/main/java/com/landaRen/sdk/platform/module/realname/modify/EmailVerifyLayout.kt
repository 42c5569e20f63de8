package com.landaRen.sdk.platform.module.realname.modify

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.InputLayout
import com.landaRen.sdk.platform.common.view.MainStyleButton
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.view.TimeClickListener
import com.landaRen.support.view.ViewUtils
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager

import org.json.JSONObject

import kotlin.math.roundToInt

class EmailVerifyLayout(context: Activity, private val config: VerifyConfig) : FrameLayout(context) {

    var mCaptchaInput: InputLayout? = null
    var switchButton: TextView? = null

    private val mEnterGameButton by lazy { MainStyleButton(context) }
    private val mVerifyModeHintView by lazy {
        ViewUtils.createTextViewPX(context, getPx(Text.SIZE_28), UIConfigCenter.Colors.SUBTITLE_TEXT, "")
    }

    init {
        // -1 is MATCH_PARENT, so the translucent dim covers the whole host and the dialog card is
        // centred on top of it.
        layoutParams = LayoutParams(-1, -1)
        setBackgroundColor(Color.parseColor("#55000000"))
        val layout = LinearLayout(context).apply {
            layoutParams = LayoutParams(ScreenUtils.getLayoutWidth(getContext()), -2).apply {
                gravity = Gravity.CENTER
            }
            orientation = LinearLayout.VERTICAL
            background = DrawableUtils.createNinePatch(context, Icon.getIconPath("sdk/img/m_alert_bg_primary_default.png"))
        }
        addView(layout)
        layout.addView(backView())
        layout.addView(contentView())

        // Must run after contentView(), since it wires listeners and text onto mCaptchaInput and
        // switchButton, which are only created there.
        configViews()

        // The font is applied last so it reaches every child view already added above; a font
        // failure is logged and leaves the default typeface.
        val fontEntirePath = ComboFontManager.getFontEntirePath(context)
        if (!TextUtils.isEmpty(fontEntirePath)) {
            try {
                ComboFontManager.applyFont(this, fontEntirePath, ComboFontManager.createTypeface(context));
            } catch (e: Exception) {
                LogUtils.d(e.message)
            }
        }
    }

    /**
     * 背景透明按钮，点击返回
     */
    private fun backView(): View = FrameLayout(getContext()).apply {
        layoutParams = LinearLayout.LayoutParams(-2, -2)
        setPadding(dp2Px(10), dp2Px(10), 0, 0)
        val imageView = ImageView(getContext()).apply {
            setImageDrawable(
                DrawableUtils.newClickedDrawable(
                    DrawableUtils.getDrawable(
                        context,
                        Icon.getIconPath("sdk/img/nav_back_default.png"),
                        getPx(48),
                        getPx(48)
                    ), DrawableUtils.getDrawable(
                        context,
                        Icon.getIconPath("sdk/img/nav_back_pressed.png"),
                        getPx(48),
                        getPx(48)
                    )
                )
            )
            scaleType = ImageView.ScaleType.CENTER
            layoutParams = LayoutParams(getPx(48), getPx(48)).apply {
                gravity = Gravity.CENTER
            }
        }
        addView(imageView)

        // The listener sits on the padded FrameLayout, not the icon, so the whole padded corner
        // area responds to taps.
        setOnClickListener {
            getInvocation("Login.ModifyRealNameEmailVerify.BackButton").invoke(
                JSONObject(),
                null
            )
        }
    }

    private fun contentView(): View = LinearLayout(getContext()).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = LinearLayout.LayoutParams(-1, -1).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            leftMargin = dp2Px(32)
            rightMargin = dp2Px(32)
            bottomMargin = dp2Px(24)
        }

        val titleView = TextView(getContext()).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_32).toFloat())
            setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
            text = MDKTools.getString("second_real_name_verify_hint")
            layoutParams = LinearLayout.LayoutParams(-2, -2)
        }
        addView(titleView)

        val verifyHintLayoutParam = LinearLayout.LayoutParams(-2, -2)
        verifyHintLayoutParam.setMargins(0, dp2Px(8), 0, dp2Px(16))
        mVerifyModeHintView.apply {
            layoutParams = verifyHintLayoutParam
            gravity = Gravity.LEFT
        }
        addView(mVerifyModeHintView)

        mCaptchaInput = InputLayout(context, InputLayout.TYPE_CODE)
        mCaptchaInput?.tvCode?.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)
        addView(mCaptchaInput)
        (mEnterGameButton).apply {
            text = MDKTools.getString("ensure")
            // The button height comes from design pixels, while its margins use dp, so the two
            // scale differently on different screens.
            layoutParams = LinearLayout.LayoutParams(-1, ScreenUtils.getDesignPx(getContext(), 80f))
            val loginParam = layoutParams as LinearLayout.LayoutParams
            loginParam.setMargins(0, dp2Px(16), 0, dp2Px(12))
            addView(this)
        }
        createVerifyWays(this)
    }

    private fun createVerifyWays(parent: LinearLayout) {
        // Returns early, adding no row, unless a phone and an email are both set or another
        // verification mode is enabled.
        if (!hasSwitchVerify() && !MDKTools.hasModifyRealNameOtherVerify()) {
            return
        }
        val otherBtn: TextView?
        if (hasSwitchVerify() && !MDKTools.hasModifyRealNameOtherVerify()) {
            switchButton = createCenterBtn().apply { parent.addView(this) }
            otherBtn = null
        } else if (!hasSwitchVerify() && MDKTools.hasModifyRealNameOtherVerify()) {
            otherBtn = createCenterBtn().apply { parent.addView(this) }
        } else if (hasSwitchVerify() && MDKTools.hasModifyRealNameOtherVerify()) {
            // When both options exist they share one row, with the phone switch pinned left and
            // the other-mode link pinned right.
            val relativeLayout = RelativeLayout(getContext()).apply {
                layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            }
            switchButton = createSideBtn(RelativeLayout.ALIGN_PARENT_LEFT).apply {
                relativeLayout.addView(this)
            }
            otherBtn = createSideBtn(RelativeLayout.ALIGN_PARENT_RIGHT).apply {
                relativeLayout.addView(this)
            }
            parent.addView(relativeLayout)
        } else {
            otherBtn = null
        }

        // otherBtn stays null in the phone-only case, so these safe calls then set no text and no
        // listener.
        otherBtn?.text = MDKTools.getString("verify_other")
        otherBtn?.setOnClickListener {
            getInvocation("Login.ModifyRealNameEmailVerify.OtherVerifyButton").invoke(
                JSONObject(),
                null
            )
        }
    }

    private fun createCenterBtn(): TextView {
        val textView = TextView(getContext()).apply {
            layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
            includeFontPadding = true
            setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
            isClickable = true
        }
        return textView
    }

    private fun createSideBtn(sideType: Int): TextView {
        val textView = TextView(getContext()).apply {
            layoutParams = RelativeLayout.LayoutParams(-2, -2).apply {
                addRule(sideType)
            }
            includeFontPadding = true
            setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
            isClickable = true
        }
        return textView
    }

    /**
     * True only when the account has both a mobile number and an email, making a switch to phone
     * verification possible.
     */
    private fun hasSwitchVerify(): Boolean {
        return !TextUtils.isEmpty(config.mobile) && !TextUtils.isEmpty(config.email)
    }

    private fun configViews() {
        this.mEnterGameButton.setOnClickListener {
            val params = JSONObject().apply {
                // Throws if mCaptchaInput is null, because the input text is force-unwrapped
                // before it goes into the request.
                put("captcha", mCaptchaInput?.text!!)
            }
            getInvocation("Login.ModifyRealNameEmailVerify.VerifyButton").invoke(
                params,
                null
            )
        }

        mCaptchaInput?.apply {
            setInputHint(MDKTools.getString("input_mail_code"))
        }

        // 记录验证码按钮设置监听前的可点击状态
        var clickableCaptchaInput : Boolean = mCaptchaInput?.tvCode?.isClickable ?: true

        mCaptchaInput?.tvCode?.setOnClickListener(object : TimeClickListener() {
            override fun onSingleClick(v: View) {
                getInvocation("Login.ModifyRealNameEmailVerify.GetCaptchaButton")
                    .invoke(JSONObject(), object : INormalCallback {
                        override fun onSuccess(msg: String) {
                            // The countdown starts only after the captcha request succeeds; on
                            // failure the button stays ready for another tap.
                            startTime()
                        }

                        override fun onFailed(errorCode: Int, error: Exception) {
                        }
                    })
            }
        })
        mCaptchaInput?.tvCode?.isClickable = clickableCaptchaInput

        val account = config.entity.account
        mVerifyModeHintView.text = MDKTools.getString("tips_prefix_verify_email") + account.email
        // switchButton is set only when createVerifyWays built it, so with no phone switch these
        // calls do nothing.
        switchButton?.text = MDKTools.getString("verify_phone")
        switchButton?.setOnClickListener {
            getInvocation("Login.ModifyRealNameEmailVerify.PhoneVerifyButton").invoke(
                JSONObject(),
                null
            )
        }
    }

    fun startTime() {
        mCaptchaInput?.startTiming()
    }

    /**
     * Rounds density × dp to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5, which
     * becomes 28 px.
     */
    private fun dp2Px(dps: Int): Int {
        return (resources.displayMetrics.density * dps).roundToInt()
    }

    /**
     * Turns design-spec pixels into screen pixels through ScreenUtils, so text and icon sizes
     * follow the screen layout width rather than density.
     */
    fun getPx(designPx: Int): Int {
        return ScreenUtils.getDesignPx(context, designPx)
    }

    /**
     * Each element ID used here must be registered under the Login.ModifyRealNameEmailVerify
     * interface event, or its button will have no action to invoke.
     */
    fun getElementsManager(): IElementsManager = ReplaceableUIManager.getInterfaceEvent("Login.ModifyRealNameEmailVerify").elementsManager()
    fun getInvocation(elementID: String) = getElementsManager().getElement(elementID).invocation
}
