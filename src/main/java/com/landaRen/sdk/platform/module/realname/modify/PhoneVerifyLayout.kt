package com.landaRen.sdk.platform.module.realname.modify

import android.annotation.SuppressLint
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

import kotlin.math.roundToInt

import org.json.JSONObject

@SuppressLint("ViewConstructor")
class PhoneVerifyLayout(
    context: Activity,
    @JvmField val config: VerifyConfig
) : FrameLayout(context) {
    private val mEnterGameButton: MainStyleButton by lazy { MainStyleButton(context) }
    private val mVerifyModeHintView by lazy {
        ViewUtils.createTextViewPX(
            context,
            getPx(Text.SIZE_28),
            UIConfigCenter.Colors.SUBTITLE_TEXT,
            ""
        )
    }
    var mCaptchaInput: InputLayout? = null
    var switchButton: TextView? = null

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // Semi-transparent black backdrop over the full screen, behind the centered dialog card.
        setBackgroundColor(Color.parseColor("#55000000"))
        val v = LinearLayout(context)
        // The card uses the SDK layout width and wraps its height, centered in this full-screen
        // frame.
        val params = LayoutParams(
            ScreenUtils.getLayoutWidth(context),
            LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER
        v.layoutParams = params
        v.orientation = LinearLayout.VERTICAL
        v.background = DrawableUtils.createNinePatch(context, Icon.getIconPath("sdk/img/m_alert_bg_primary_default.png"))
        addView(v)
        v.addView(backView())

        // contentView must run before configViews, because configViews sets up mCaptchaInput and
        // switchButton, which are only created here.
        v.addView(contentView())
        configViews()

        // The custom font is applied only when a font path is configured; any failure is logged
        // and the default font stays.
        val path = ComboFontManager.getFontEntirePath(context)
        if (!TextUtils.isEmpty(path)) {
            try {
                val typeface = ComboFontManager.createTypeface(context)
                ComboFontManager.applyFont(this,
                    path,
                    typeface)
            } catch (e: Exception) {
                LogUtils.d(e.message)
            }
        }
    }

    private fun contentView(): View {
        val user = LinearLayout(context)
        user.orientation = LinearLayout.VERTICAL
        user.layoutParams = LinearLayout.LayoutParams(
            -1, -1
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            leftMargin = dp2Px(32)
            rightMargin = dp2Px(32)
            bottomMargin = dp2Px(24)
        }

        val prompt = TextView(context)
        prompt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_32).toFloat())
        prompt.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        prompt.text = MDKTools.getString("second_real_name_verify_hint")
        prompt.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        user.addView(prompt)

        mVerifyModeHintView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(0, dp2Px(8), 0, dp2Px(16))
        }
        mVerifyModeHintView.gravity = Gravity.LEFT
        user.addView(mVerifyModeHintView)

        //captcha input area
        mCaptchaInput = InputLayout(context, InputLayout.TYPE_CODE)
        mCaptchaInput?.apply {
            val tvCode = getTvCode()
            tvCode?.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)
        }
        user.addView(mCaptchaInput)

        //confirm button
        mEnterGameButton.text = MDKTools.getString("ensure")
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            ScreenUtils.getDesignPx(context, 80f)
        )
        mEnterGameButton.layoutParams = params
        // params was already assigned to the button above; margins set on the same object still
        // take effect because it is not copied.
        params.setMargins(0, dp2Px(16), 0, dp2Px(12))
        user.addView(mEnterGameButton)

        createVerifyWays(user)

        return user
    }

    private fun createVerifyWays(user: LinearLayout) {
        // With neither a switch nor another verify way, no link row is added and switchButton
        // stays null, so configViews later skips its text and listener.
        if (!hasSwitchVerify() && !MDKTools.hasModifyRealNameOtherVerify()) {
            return
        }
        var otherVerifyBtn: TextView? = null
        if (hasSwitchVerify() && !MDKTools.hasModifyRealNameOtherVerify()) {
            switchButton = createCenterBtn()
            user.addView(switchButton)
        } else if (!hasSwitchVerify() && MDKTools.hasModifyRealNameOtherVerify()) {
            otherVerifyBtn = createCenterBtn()
            user.addView(otherVerifyBtn)
        } else if (hasSwitchVerify() && MDKTools.hasModifyRealNameOtherVerify()) {
            val container = RelativeLayout(context)
            container.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            switchButton = createSideBtn(RelativeLayout.ALIGN_PARENT_LEFT)
            container.addView(switchButton)
            otherVerifyBtn = createSideBtn(RelativeLayout.ALIGN_PARENT_RIGHT)
            container.addView(otherVerifyBtn)
            user.addView(container)
        }
        // Safe-call: otherVerifyBtn is null when only the switch link was created.
        otherVerifyBtn?.text = MDKTools.getString("verify_other")
        otherVerifyBtn?.setOnClickListener {
            getInvocation(
                "Login.ModifyRealNamePhoneVerify.OtherVerifyButton"
            ).invoke(JSONObject(), null)
        }
    }


    private fun createCenterBtn() = TextView(context).apply {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
        includeFontPadding = true
        setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
        isClickable = true
    }

    private fun createSideBtn(side: Int) = TextView(context).apply {
        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(side)
        }
        includeFontPadding = true
        setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
        isClickable = true
    }

    private fun hasSwitchVerify(): Boolean {
        // Both a mobile number and an email must be non-empty for switching between phone and
        // email verification to be offered; one alone counts as no switch.
        return !config.mobile.isNullOrEmpty() && !config.email.isNullOrEmpty()
    }

    private fun configViews() {
        //confirm button
        mEnterGameButton.setOnClickListener {
            val params = JSONObject().apply {
                // A null mCaptchaInput throws here; contentView assigns it before any click can
                // happen.
                put("captcha", mCaptchaInput?.getText()!!)
            }
            getInvocation(
                "Login.ModifyRealNamePhoneVerify.VerifyButton"
            ).invoke(params, null)
        }
        //captcha input area
        mCaptchaInput?.setInputHint(MDKTools.getString("passport_input_code_number"))

        // The code view's clickable state is read before the listener is set, because
        // setOnClickListener makes a view clickable; that read state is then applied to
        // the code view again.
        val codeClickable = mCaptchaInput?.getTvCode()?.isClickable ?: true
        mCaptchaInput?.getTvCode()?.setOnClickListener(object : TimeClickListener() {
            override fun onSingleClick(v: View?) {
                getInvocation("Login.ModifyRealNamePhoneVerify.GetCaptchaButton").invoke(
                    JSONObject(),
                    object : INormalCallback {
                        // The countdown starts only after the captcha request succeeds; on failure
                        // the code view stays as it was and nothing is shown.
                        override fun onSuccess(message: String) {
                            startTime()
                        }

                        override fun onFailed(errCode: Int, error: Exception) {}
                    }
                )
            }
        })
        mCaptchaInput?.getTvCode()?.isClickable = codeClickable

        val account = config.entity.account
        // The hint always shows the account's mobile, even when the config also has an email.
        mVerifyModeHintView.text =
            MDKTools.getString("tips_prefix_verify_mobile") + account.mobile
        switchButton?.text = MDKTools.getString("verify_email")
        switchButton?.setOnClickListener {
            getInvocation(
                "Login.ModifyRealNamePhoneVerify.EmailVerifyButton"
            ).invoke(JSONObject(), null)
        }
    }

    fun startTime() {
        mCaptchaInput?.startTiming()
    }

    private fun backView(): View {
        val close = FrameLayout(context)
        close.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Padding only on the top and left offsets the back icon from the card corner.
        close.setPadding(dp2Px(10), dp2Px(10), 0, 0)

        val cancel = ImageView(context)
        cancel.setImageDrawable(
            DrawableUtils.newClickedDrawable(
                DrawableUtils.getDrawable(
                    context,
                    Icon.getIconPath("sdk/img/nav_back_default.png"),
                    ScreenUtils.getDesignPx(context, 48f),
                    ScreenUtils.getDesignPx(context, 48f)
                ),
                DrawableUtils.getDrawable(
                    context,
                    Icon.getIconPath("sdk/img/nav_back_pressed.png"),
                    ScreenUtils.getDesignPx(context, 48f),
                    ScreenUtils.getDesignPx(context, 48f)
                )
            )
        )
        cancel.scaleType = ImageView.ScaleType.CENTER
        cancel.layoutParams = LayoutParams(
            ScreenUtils.getDesignPx(context, 48f),
            ScreenUtils.getDesignPx(context, 48f)
        ).apply {
            gravity = Gravity.CENTER
        }
        close.addView(cancel)
        close.setOnClickListener {
            getInvocation(
                "Login.ModifyRealNamePhoneVerify.BackButton"
            ).invoke(JSONObject(), null)
        }
        return close
    }

    /**
     * Rounds rather than truncates, e.g. 32dp at density 2.75 gives 88px.
     */
    private fun dp2Px(dps: Int): Int {
        return (resources.displayMetrics.density * dps).roundToInt()
    }

    /**
     * Design pixel size scaled to the current screen, used for text sizes.
     */
    fun getPx(sp: Int): Int {
        return ScreenUtils.getDesignPx(context, sp)
    }

    /**
     * Looked up again on every access rather than cached, so each click resolves its element
     * through the current manager.
     */
    val elementsManager: IElementsManager
        get() = ReplaceableUIManager.getInterfaceEvent("Login.ModifyRealNamePhoneVerify")
            .elementsManager()

    /**
     * Every button forwards its action through the element registered under this ID; the layout
     * itself holds no verify logic.
     */
    fun getInvocation(elementID: String) =
        elementsManager.getElement(elementID).invocation
}
