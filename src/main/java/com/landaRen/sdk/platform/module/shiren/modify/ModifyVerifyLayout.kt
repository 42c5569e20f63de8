package com.landaRen.sdk.platform.module.shiren.modify

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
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
import com.landaRen.sdk.platform.common.view.MainStyleButton
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameService
import com.landaRen.sdk.platform.module.realname.modify.SafetyVerifyManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.RealNameEvent
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.support.ToastUtils
import kotlin.math.roundToInt

@SuppressLint("ViewConstructor")
class ModifyVerifyLayout(
    context: Activity,
    val config: ModifyVerifyActivity.VerifyConfig
) : FrameLayout(context) {

    private val mEnterGameButton: MainStyleButton by lazy {
        MainStyleButton(context)
    }
    private val mVerifyModeHintView: TextView by lazy {
        TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
        }
    }
    var switchButton: TextView? = null
    var mCaptchaInput: InputLayout? = null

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

    /**
     * Base for every service callback here. An expired ticket ends the flow with RESULT_CANCELED,
     * so the caller must restart with a fresh ticket instead of retrying the captcha.
     */
    abstract inner class ExpiredVerifyCallback : ModifyRealNameService.VerifyCallback {

        override fun onTicketExpired() {
            // The layout is always built with an Activity, so this cast holds.
            getContext().let {
                (it as Activity).let { act ->
                    act.setResult(Activity.RESULT_CANCELED)
                    act.finish()
                }
            }
        }
    }

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // A translucent black backdrop that fills the screen behind the centred card.
        setBackgroundColor(Color.parseColor("#55000000"))

        LinearLayout(context).apply {
            // Width comes from the screen helper; the height wraps the content.
            layoutParams = LayoutParams(
                ScreenUtils.getLayoutWidth(this@ModifyVerifyLayout.context),
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }

            orientation = LinearLayout.VERTICAL
            background = DrawableUtils.createNinePatch(
                this@ModifyVerifyLayout.context,
                Icon.getIconPath("sdk/img/m_alert_bg_primary_default.png")
            )
            // The card is added to this overlay before its children are built, so the children are
            // attached through the card.
            this@ModifyVerifyLayout.addView(this)
            // Order matters: the back button sits above the content inside the vertical card.
            addView(backView())
            addView(contentView())

            // An empty mobile picks email mode; any non-empty mobile starts in phone mode, even
            // when an email is also present.
            with(config) {
                if (mobile == "") {
                    configViews(
                        constructProps(
                            context,
                            "email",
                            this
                        )
                    )
                } else {
                    configViews(
                        constructProps(
                            context,
                            "phone",
                            this
                        )
                    )
                }
            }
        }

        // The custom font is applied once, after every child exists, so that all text views get
        // it. A failure only logs and keeps the default font.
        ComboFontManager.getFontEntirePath(context)?.let {
            if (!TextUtils.isEmpty(it)) {
                try {
                    ComboFontManager.applyFont(
                        this,
                        it,
                        ComboFontManager.createTypeface(context)
                    )
                } catch (e: Exception) {
                    LogUtils.d(e.message?.let { ms -> ms })
                }
            }
        }
    }

    //<editor-fold desc="create view">
    private fun contentView(): View {
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                leftMargin = dp2Px(32)
                rightMargin = dp2Px(32)
                bottomMargin = dp2Px(24)
            }

            TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_32).toFloat())
                setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
                text = MDKTools.getString("second_real_name_verify_hint")
                layoutParams = LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
            }.let {
                this.addView(it)
            }

            this.addView(
                mVerifyModeHintView.apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(0, dp2Px(8), 0, 0)
                    }
                }
            )

            // InputLayout is built with a type argument of 2. Its top margin is set only if it
            // already has LinearLayout params.
            mCaptchaInput = InputLayout(context, InputLayout.TYPE_CODE).apply {
                tvCode?.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)
                (layoutParams as? LinearLayout.LayoutParams)?.setMargins(0, dp2Px(16), 0, 0)
            }.also {
                this.addView(it)
            }

            // The button is a lazy singleton, so contentView must run only once or the view would
            // be added twice.
            mEnterGameButton.apply {
                text = MDKTools.getString("ensure")
                layoutParams = LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    ScreenUtils.getDesignPx(
                        context,
                        80f
                    )
                ).apply {
                    // The bottom margin of 12 is raw pixels, not dp, unlike the other margins.
                    setMargins(0, dp2Px(16), 0, 12)
                }
            }.let {
                this.addView(it)
            }
            createVerifyWays(this)
        }.let {
            return it
        }
    }

    private fun createVerifyWays(verifyWaysParentView: LinearLayout) {
        // Four cases: neither option shows nothing, one option gets a centred link, and both get a
        // row with switch on the left and "verify other" on the right.
        if (hasSwitchVerify() || MDKTools.hasModifyRealNameOtherVerify()) {
            var verifyOtherBtn: TextView? = null
            val textColor = UIConfigCenter.Colors.TEXT_INTERACT_PRESS

            if (hasSwitchVerify() && !MDKTools.hasModifyRealNameOtherVerify())
                createCenterBtn(textColor).let {
                    switchButton = it
                    verifyWaysParentView.addView(it)
                }
            else if (!hasSwitchVerify() && MDKTools.hasModifyRealNameOtherVerify()) {
                verifyOtherBtn = createCenterBtn(textColor)
                verifyWaysParentView.addView(verifyOtherBtn)
            } else if (hasSwitchVerify() && MDKTools.hasModifyRealNameOtherVerify()) {
                RelativeLayout(context).apply {
                    layoutParams = RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    )

                    createSideBtn(textColor, RelativeLayout.ALIGN_PARENT_LEFT).let {
                        switchButton = it
                        this.addView(it)
                    }
                    verifyOtherBtn = createSideBtn(
                        textColor,
                        RelativeLayout.ALIGN_PARENT_RIGHT
                    ).also { this.addView(it) }

                    verifyWaysParentView.addView(this)
                }
            }

            // verifyOtherBtn stays null when only the switch link exists, so these safe calls do
            // nothing in that case.
            verifyOtherBtn?.text = MDKTools.getString("verify_other")
            verifyOtherBtn?.setOnClickListener {
                // Success returns RESULT_OK and an invalid ticket returns 101 with the message,
                // both closing the activity.
                SafetyVerifyManager.openVerifyOtherWeb(config.ticket, VerifyOtherCallbackImpl(this@ModifyVerifyLayout))
            }
        }
    }

    /**
     * A centred text link in the vertical parent; the caller sets its text and listener.
     */
    private fun createCenterBtn(textColor: ColorStateList): TextView {
        return TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }

            setIncludeFontPadding(true)
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
            isClickable = true
        }
    }

    /**
     * layoutRule pins the link to one side of the RelativeLayout row.
     */
    private fun createSideBtn(textColor: ColorStateList, layoutRule: Int): TextView {
        return TextView(context).apply {
            layoutParams = RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(layoutRule)
            }

            setIncludeFontPadding(true)
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
            isClickable = true
        }
    }

    /**
     * Starts the resend countdown on the code view. It does nothing if the input has not been
     * built yet.
     */
    internal fun startTime() {
        mCaptchaInput?.startTiming()
    }

    private fun backView(): View {
        FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                leftMargin = dp2Px(10)
                topMargin = dp2Px(10)
            }

            ImageView(context).apply {
                setImageDrawable(
                    DrawableUtils.newClickedDrawable(
                        DrawableUtils.getDrawable(
                            context,
                            Icon.getIconPath("sdk/img/nav_back_default.png"),
                            dp2Px(24), dp2Px(24)
                        ),
                        DrawableUtils.getDrawable(
                            context,
                            Icon.getIconPath("sdk/img/nav_back_pressed.png"),
                            dp2Px(24), dp2Px(24)
                        )
                    )
                )
                scaleType = ImageView.ScaleType.CENTER
                layoutParams =
                    FrameLayout.LayoutParams(dp2Px(24), dp2Px(24)).apply {
                        gravity = Gravity.CENTER
                    }

                addView(this)
            }

            // Back closes the activity without setting a result, so the caller gets the default
            // result.
            this.setOnClickListener {
                (context as Activity).finish()
            }

            return this
        }
    }
    //</editor-fold>

    //<editor-fold desc="basic functions">
    private fun dp2Px(dps: Int): Int {
        return (dps * resources.displayMetrics.density).roundToInt()
    }

    /**
     * Converts a design-size unit to pixels for this screen through ScreenUtils.
     */
    internal fun getPx(size: Int): Int {
        return ScreenUtils.getDesignPx(context, size)
    }

    /**
     * Switching is offered only when both mobile and email are non-empty; TextUtils.isEmpty treats
     * null the same as "".
     */
    private fun hasSwitchVerify(): Boolean {
        if (!TextUtils.isEmpty(config.mobile) && !TextUtils.isEmpty(config.email)) {
            return true
        }
        return false
    }

    private fun configViews(props: Props) {
        if (props.type == "email") {
            // The second number tells the trace which mode was shown: 9 for email, 2 for phone.
            MDKInternalTracker.traceRealName(RealNameEvent.TYPE_REALPEOPLE_REALNAME, RealNameEvent.STAGE_EMAIL_VERIFY_REVEAL)
        } else {
            MDKInternalTracker.traceRealName(RealNameEvent.TYPE_REALPEOPLE_REALNAME, RealNameEvent.STAGE_PHONE_VERIFY_REVEAL)
        }

        // An empty captcha only shows a toast and never reaches the service, so the !! below runs
        // only on a non-empty value.
        mEnterGameButton.setOnClickListener {
            if (TextUtils.isEmpty(mCaptchaInput?.text)) {
                ToastUtils.show(props.emptyCaptchaHint)
            } else {
                props.ensureClickListener(
                    mCaptchaInput?.text!!,
                    object : ExpiredVerifyCallback() {

                        // Verified: RESULT_OK closes the screen; failure leaves it open.
                        override fun onSuccess() {
                            (context as Activity).setResult(Activity.RESULT_OK)
                            (context as Activity).finish()
                        }

                        override fun onFailed() {}
                    }
                )
            }
        }

        mCaptchaInput?.setInputHint(props.inputLayoutHint)
        // setting a click listener makes the code view clickable, so remember its state first
        val clickable = mCaptchaInput?.tvCode?.isClickable ?: true
        mCaptchaInput?.tvCode?.setOnClickListener {
            // Sending a code ignores its result here; only ticket expiry, through the base class,
            // has an effect.
            props.captchaClickListener(object : ExpiredVerifyCallback() {

                // A sent code starts the countdown; a failed send leaves it idle for a retry.
                override fun onSuccess() {
                    ToastUtils.show(props.captchaSuccessHint)
                    startTime()
                }

                override fun onFailed() {}
            })
        }
        // Restores the clickable state read before the listener was set.
        mCaptchaInput?.tvCode?.isClickable = clickable

        mVerifyModeHintView.text = props.verifyModeHint
        switchButton?.text = props.switchHint
        switchButton?.setOnClickListener {
            val newType = if (props.type == "email")
                "mobile"
            else
                "email"
            // Any type other than "email" builds the phone props, so "mobile" here and "phone" in
            // init lead to the same branch. Each switch re-runs configViews, which replaces every
            // listener and hint rather than adding to them, so toggling back and forth never
            // stacks handlers.
            configViews(constructProps(context as Activity, newType, config))
        }
    }

    /**
     * Both modes use the same ticket. Only the send and verify endpoints and the texts differ, and
     * the email success text fills the address into its format string.
     */
    private fun constructProps(
        context: Activity,
        type: String,
        config: ModifyVerifyActivity.VerifyConfig
    ): Props {
        val account = config.entity.account
        return if (type == "email") {
            Props(
                type,
                EmailCaptchaRequest(config),
                { captcha, callback -> ModifyRealNameService.verifyEmailCaptcha(config.ticket, captcha, callback) },
                MDKTools.getString("tips_prefix_verify_email") + account.email,
                MDKTools.getString("captcha_mail_empty"),
                MDKTools.getString("input_mail_code"),
                StringUtils.safeFormat(
                    MDKTools.getString("send_mail_success"),
                    account.email
                ),
                MDKTools.getString("verify_phone")
            )
        } else {
            Props(
                type,
                PhoneCaptchaRequest(config),
                { captcha, callback -> ModifyRealNameService.verifyMobileCaptcha(config.ticket, captcha, callback) },
                MDKTools.getString("tips_prefix_verify_mobile") + account.mobile,
                MDKTools.getString("captcha_empty"),
                MDKTools.getString("passport_input_code_number"),
                MDKTools.getString("captcha_success"),
                MDKTools.getString("verify_email")
            )
        }
    }
    //</editor-fold>
}
