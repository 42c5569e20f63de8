package com.landaRen.sdk.platform.module.realname.modify

import android.app.Activity
import android.content.res.ColorStateList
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
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.RealNameEvent
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.support.ToastUtils
import kotlin.math.roundToInt

/**
 * 数字线验证弹窗 -- 修改实名认证
 * */
@Deprecated(message = "使用plugin ui重构")
internal class SafetyVerifyLayout(context: Activity, private val config: VerifyConfig) : FrameLayout(context) {

    var mCaptchaInput: InputLayout? = null
    var switchButton: TextView? = null
    /**
     * Lazy, so the button is created when contentView() first uses it and configViews() later
     * binds the same instance.
     */
    private val mEnterGameButton by lazy {
        createEnterGameButton(context)
    }
    private val mVerifyModeHintView: TextView by lazy {
        createVerifyModeHintView(
            context,
            onTicketExpiredListener = object : ExpiredVerifyCallback() {},
        )
    }

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // ARGB colour with alpha 0x55 (85 of 255, about one third), dimming the screen behind the
        // dialog.
        setBackgroundColor(Color.parseColor("#55000000"))

        val rootView = LinearLayout(getContext())
        // The card width comes from ScreenUtils and it is centred inside the full-screen dim
        // layer.
        val layoutParams = LayoutParams(
            ScreenUtils.getLayoutWidth(getContext()), LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER
        rootView.layoutParams = layoutParams
        rootView.orientation = LinearLayout.VERTICAL
        rootView.background = DrawableUtils.createNinePatch(
        context,
        Icon.getIconPath("sdk/img/m_alert_bg_primary_default.png")
        )
        addView(rootView)
        rootView.addView(backView())
        rootView.addView(contentView())
        // Must run after contentView(), since it reads mCaptchaInput and switchButton, which are
        // only assigned while the content is built. Only an empty mobile string selects email
        // mode; any other value, including null, selects phone mode.
        configViews(
            if (config.mobile == "")
                constructProps(context, "email", config)
            else
                constructProps(context, "phone", config)
        )
        val fontPath = ComboFontManager.getFontEntirePath(context)
        // Without a custom font path the platform font stays. A failure while applying the font is
        // only logged, so the dialog still shows.
        if (!TextUtils.isEmpty(fontPath)) {
            try {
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

    private fun contentView(): View {
        return LinearLayout(this.context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, 0, 0, dp2Px(10))
            layoutParams = LinearLayout.LayoutParams(-1, -1).apply {
                gravity = android.view.Gravity.CENTER_HORIZONTAL
                leftMargin = dp2Px(32)
                rightMargin = dp2Px(32)
                bottomMargin = dp2Px(24)
            }

            addView(TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_32).toFloat())
                setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
                text = MDKTools.getString("second_real_name_verify_hint")
                layoutParams = LinearLayout.LayoutParams(-2, -2)
            })
            addView(mVerifyModeHintView.apply {
                val lp = LinearLayout.LayoutParams(-2, -2)
                lp.setMargins(0, dp2Px(8), 0, dp2Px(16))
                layoutParams = lp
            })
            // Built here and not in the field initialiser, so configViews() and startTime() see
            // null until contentView() has run.
            mCaptchaInput = InputLayout(getContext(), InputLayout.TYPE_CODE).apply {
                tvCode?.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)
            }
            addView(mCaptchaInput)
            addView(mEnterGameButton.apply {
                text = MDKTools.getString("ensure")
                layoutParams = LinearLayout.LayoutParams(-1, dp2Px(40))
                (layoutParams as LinearLayout.LayoutParams).setMargins(0, dp2Px(16), 0, 0)
                setPadding(0, 0, 0, 0)
            })

            createVerifyWays(this)
        }
    }

    private fun createVerifyWays(parent: LinearLayout) {
        val color = UIConfigCenter.Colors.TEXT_INTERACT_PRESS

        // Only the "verify other" button gets the verify-other text and click action
        val mainView = if (hasSwitchVerify() && !MDKTools.hasModifyRealNameOtherVerify()) {
            switchButton = createCenterBtn(color).apply { parent.addView(this) }
            null
        } else if (!hasSwitchVerify() && MDKTools.hasModifyRealNameOtherVerify()) {
            createCenterBtn(color).apply { parent.addView(this) }
        } else if (hasSwitchVerify() && MDKTools.hasModifyRealNameOtherVerify()) {
            var otherButton: TextView? = null
            parent.addView(RelativeLayout(context).apply {
                layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, -2)
                addView(createSideBtn(color, RelativeLayout.ALIGN_PARENT_LEFT).apply { switchButton = this })
                otherButton = createSideBtn(color, RelativeLayout.ALIGN_PARENT_RIGHT)
                addView(otherButton)
            })
            otherButton
        } else {
            null
        }
        // mainView is non-null only when other-verify is available, so the switch button never
        // receives this text or click action.
        mainView?.apply {
            text = MDKTools.getString("verify_other")
            setOnClickListener {
                SafetyVerifyManager.openVerifyOtherWeb(
                    config.ticket,
                    verifyOtherCallback(this@SafetyVerifyLayout)
                )
            }
        }
    }

    private fun createCenterBtn(color: ColorStateList): TextView {
        return TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
            includeFontPadding = true
            setPadding(0, dp2Px(12), 0, 0)
            setTextColor(color)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
            isClickable = true
        }
    }

    private fun createSideBtn(color: ColorStateList, align: Int): TextView {
        return TextView(context).apply {
            layoutParams = RelativeLayout.LayoutParams(-2, -2).apply { addRule(align) }
            includeFontPadding = true
            setPadding(0, dp2Px(12), 0, 0)
            setTextColor(color)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
            isClickable = true
        }
    }

    private fun hasSwitchVerify(): Boolean {
        // Switching needs both a mobile and an email; if either is null or empty, switchButton
        // stays null and no switch is offered.
        return !TextUtils.isEmpty(config.mobile) && !TextUtils.isEmpty(config.email)
    }

    private fun configViews(props: Props) {
        // Traces which mode is shown; this runs on the first build and again on every switch.
        if (props.type == "email") {
            MDKInternalTracker.traceRealName(RealNameEvent.TYPE_MODIFY_REALNAME,RealNameEvent.STAGE_EMAIL_VERIFY_REVEAL)
        } else {
            MDKInternalTracker.traceRealName(RealNameEvent.TYPE_MODIFY_REALNAME,RealNameEvent.STAGE_PHONE_VERIFY_REVEAL)
        }
        mEnterGameButton.setOnClickListener {
            // Checked first so the non-null assertion below never sees a null or empty code.
            if (TextUtils.isEmpty(mCaptchaInput?.text)) {
                ToastUtils.show(props.emptyCaptchaHint)
                return@setOnClickListener
            }
            // The mode's confirm action gets the typed code; the result arrives through
            // verifyCallback.
            props.ensureClickListener(mCaptchaInput?.text!!, verifyCallback(props))
        }
        mCaptchaInput?.inputHint = props.inputLayoutHint
        mCaptchaInput?.apply {
            // Reads the current clickability before the listener is set and writes it back
            // afterwards, because setting a click listener makes the view clickable.
            val clickable = tvCode?.isClickable ?: true
            tvCode?.setOnClickListener {
                props.captchaClickListener(captchaTextListener(props))
            }
            tvCode?.isClickable = clickable
        }
        mVerifyModeHintView.text = props.verifyModeHint
        val switchButton = this.switchButton
        switchButton?.text = props.switchHint
        switchButton?.setOnClickListener {
            // Any type other than "email" builds the mobile props, so passing "mobile" here
            // selects the phone mode; switching rebinds every listener and texts and traces the
            // new mode again.
            configViews(constructProps(
                context as Activity,
                if (props.type == "email")
                    "mobile"
                else
                    "email",
                config
            ))
        }
    }

    internal fun startTime() {
        mCaptchaInput?.startTiming()
    }

    private fun backView(): View {
        return FrameLayout(this.context).apply {
            layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                leftMargin = dp2Px(10)
                topMargin = dp2Px(10)
            }
            addView(ImageView(context).apply {
                setImageDrawable(
                    DrawableUtils.newClickedDrawable(
                        DrawableUtils.getDrawable(
                            context,
                            Icon.getIconPath("sdk/img/nav_back_default.png"),
                            dp2Px(48),
                            dp2Px(48)
                        ),
                        DrawableUtils.getDrawable(
                            context,
                            Icon.getIconPath("sdk/img/nav_back_pressed.png"),
                            dp2Px(48),
                            dp2Px(48)
                        )
                    )
                )
                scaleType = ImageView.ScaleType.CENTER
                layoutParams = FrameLayout.LayoutParams(dp2Px(48), dp2Px(48)).also { it.gravity = Gravity.CENTER }
            })
            // The whole back area closes the activity with no result set, unlike ticket expiry,
            // which sets RESULT_CANCELED.
            setOnClickListener {
                (context as Activity).finish()
            }
        }
    }

    /**
     * Rounds instead of truncating, e.g. 48 dp at density 2.75 gives 132 px and 10 dp at density
     * 1.5 gives 15 px.
     */
    private fun dp2Px(dps: Int): Int {
        return (dps * resources.displayMetrics.density).roundToInt()
    }

    /**
     * Text sizes scale from design units through ScreenUtils, not from the density used by dp2Px.
     */
    internal fun getPx(sp: Int): Int{
        return ScreenUtils.getDesignPx(context, sp)
    }

    /**
     * In email mode the hint and success text use the account email; in phone mode they use the
     * account mobile, and the success text does not name the number.
     */
    private fun constructProps(context: Activity, type: String, config: VerifyConfig): Props {
        val entity = config.entity.account
        return if (type == "email") {
            Props(
                type = type,
                captchaClickListener = captchaEmailListener(config),
                ensureClickListener = ensureEmailListener(config),
                verifyModeHint = MDKTools.getString("tips_prefix_verify_email") + entity.email,
                emptyCaptchaHint = MDKTools.getString("captcha_mail_empty"),
                inputLayoutHint = MDKTools.getString("input_mail_code"),
                captchaSuccessHint = StringUtils.safeFormat(
                    MDKTools.getString("send_mail_success"),
                    entity.email
                ),
                switchHint = MDKTools.getString("verify_phone")
            )
        } else {
            Props(
                type = type,
                captchaClickListener = captchaMobileListener(config),
                ensureClickListener = ensureMobileListener(config),
                verifyModeHint = MDKTools.getString("tips_prefix_verify_mobile") + entity.mobile,
                emptyCaptchaHint = MDKTools.getString("captcha_empty"),
                inputLayoutHint = MDKTools.getString("passport_input_code_number"),
                captchaSuccessHint = MDKTools.getString("captcha_success"),
                switchHint = MDKTools.getString("verify_email")
            )
        }
    }

    /**
     * Shared handling for an expired ticket: the hosting activity is finished with
     * RESULT_CANCELED. The cast assumes this layout always lives in an Activity.
     */
    abstract inner class ExpiredVerifyCallback : ModifyRealNameService.VerifyCallback {
        override fun onTicketExpired() {
            this@SafetyVerifyLayout.context.apply {
                this as Activity
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    /**
     * One verification mode: the actions for sending a code and confirming, plus every text that
     * changes when the user switches mode.
     */
    private data class Props(
        val type: String,
        val captchaClickListener: (ModifyRealNameService.VerifyCallback) -> Unit,
        val ensureClickListener: (String, ModifyRealNameService.VerifyCallback) -> Unit,
        val verifyModeHint: String,
        val emptyCaptchaHint: String,
        val inputLayoutHint: String,
        val captchaSuccessHint: String,
        val switchHint: String
    )
}
