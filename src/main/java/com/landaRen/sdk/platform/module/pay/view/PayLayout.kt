package com.landaRen.sdk.platform.module.pay.view

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.MainStyleButton
import com.landaRen.sdk.platform.common.view.MarqueeTextView
import com.landaRen.sdk.platform.common.view.SimpleLayout
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.sdk.platform.module.pay.PayActivity
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.StringUtils
import com.landaRen.support.view.ViewUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class PayLayout(
    context: Context,
    amount: String,
    private val productName: String,
    private val weChatErrorCallback: () -> Unit
) : SimpleLayout(
    context,
    MDKTools.getString("pay"),
    32,
    true,
    UIConfigCenter.Colors.TITLE_TEXT,
    Icon.getIconPath("sdk/img/nav_help_pressed.png"),
    Icon.getIconPath("sdk/img/nav_help_default.png"),
    28,
    28,
    amount, productName
) {
    companion object {

        @Suppress("ConstPropertyName")
        const val WHAT: Int = 0x123

        @JvmField
        var m__m: RuntimeDirector? = null
    }

    private lateinit var _timer: Handler
    /**
     * Each accessor and method first asks m__m whether its index is redirected. If so, the call
     * goes to invocationDispatch and the local code does not run. Indices 0–29 are each used by
     * one member.
     */
    var timer: Handler
        get() {
            val director = m__m
            if (director != null && director.isRedirect(0)) {
                return director.invocationDispatch(0, this, *ArrayHelper.EMPTY) as Handler
            }
            return _timer
        }
        set(value) {
            val director = m__m
            if (director != null && director.isRedirect(1)) {
                director.invocationDispatch(1, this, value)
                return
            }
            _timer = value
        }
    private lateinit var _pay: View
    var pay: View
        get() {
            val director = m__m
            if (director != null && director.isRedirect(2)) {
                return director.invocationDispatch(2, this, *ArrayHelper.EMPTY) as View
            }
            return _pay
        }
        set(value) {
            val director = m__m
            if (director != null && director.isRedirect(3)) {
                director.invocationDispatch(3, this, value)
                return
            }
            _pay = value
        }

    private lateinit var _payResult: View
    var payResult: View
        get() {
            val director = m__m
            if (director != null && director.isRedirect(4)) {
                return director.invocationDispatch(4, this, *ArrayHelper.EMPTY) as View
            }
            return _payResult
        }
        set(value) {
            val director = m__m
            if (director != null && director.isRedirect(5)) {
                director.invocationDispatch(5, this, value)
                return
            }
            _payResult = value
        }

    private lateinit var _tvBack: MainStyleButton
    var tvBack: MainStyleButton
        get() {
            val director = m__m
            if (director != null && director.isRedirect(6)) {
                return director.invocationDispatch(6, this, *ArrayHelper.EMPTY) as MainStyleButton
            }
            return _tvBack
        }
        set(value) {
            val director = m__m
            if (director != null && director.isRedirect(7)) {
                director.invocationDispatch(7, this, value)
                return
            }
            _tvBack = value
        }
    private lateinit var _ivIcon: ImageView
    var ivIcon: ImageView
        get() {
            val director = m__m
            if (director != null && director.isRedirect(8)) {
                return director.invocationDispatch(8, this, *ArrayHelper.EMPTY) as ImageView
            }
            return _ivIcon
        }
        set(value) {
            val director = m__m
            if (director != null && director.isRedirect(9)) {
                director.invocationDispatch(9, this, value)
                return
            }
            _ivIcon = value
        }
    private lateinit var _tvResult: TextView
    var tvResult: TextView
        get() {
            val director = m__m
            if (director != null && director.isRedirect(10)) {
                return director.invocationDispatch(10, this, *ArrayHelper.EMPTY) as TextView
            }
            return _tvResult
        }
        set(value) {
            val director = m__m
            if (director != null && director.isRedirect(11)) {
                director.invocationDispatch(11, this, value)
                return
            }
            _tvResult = value
        }
    private lateinit var _tvNotice: TextView
    var tvNotice: TextView
        get() {
            val director = m__m
            if (director != null && director.isRedirect(12)) {
                return director.invocationDispatch(12, this, *ArrayHelper.EMPTY) as TextView
            }
            return _tvNotice
        }
        set(value) {
            val director = m__m
            if (director != null && director.isRedirect(13)) {
                director.invocationDispatch(13, this, value)
                return
            }
            _tvNotice = value
        }

    private lateinit var _animation: RotateAnimation
    var animation: RotateAnimation
        // renamed on the JVM so it does not clash with View.getAnimation()
        @JvmName("getRotateAnimation")
        get() {
            val director = m__m
            if (director != null && director.isRedirect(14)) {
                return director.invocationDispatch(14, this, *ArrayHelper.EMPTY) as RotateAnimation
            }
            return _animation
        }
        set(value) {
            val director = m__m
            if (director != null && director.isRedirect(15)) {
                director.invocationDispatch(15, this, value)
                return
            }
            _animation = value
        }
    private lateinit var _line: View
    var line: View
        get() {
            val director = m__m
            if (director != null && director.isRedirect(16)) {
                return director.invocationDispatch(16, this, *ArrayHelper.EMPTY) as View
            }
            return _line
        }
        set(value) {
            val director = m__m
            if (director != null && director.isRedirect(17)) {
                director.invocationDispatch(17, this, value)
                return
            }
            _line = value
        }

    init {
        // Drives the once-per-second countdown on the back button, posting WHAT messages to the
        // main looper. Redirect index 28 is passed a null receiver with this PayLayout as the
        // first argument.
        this.timer = Handler(Looper.getMainLooper()) { msg ->
            val director = m__m
            if (director != null && director.isRedirect(28)) {
                return@Handler director.invocationDispatch(28, null, this@PayLayout, msg) as Boolean
            }
            tvBack.text = StringUtils.safeFormat(
                MDKTools.getString("pay_back_game"),
                StringUtils.safeFormat(
                    MDKTools.getString("pay_loading_time"),
                    msg.arg1.toString()
                )
            )
            // arg1 is shown before it is decremented, so a tick of 3 shows 3 and schedules 2, down
            // to 0. At 0 the else branch runs in the same call, so the 0 text is replaced right
            // away by the plain label and the button becomes clickable again.
            if (msg.arg1-- > 0) {
                // A new Message is obtained because the Handler recycles msg once this callback
                // returns, so msg cannot be sent again.
                val next = Message.obtain(timer, WHAT, msg.arg1, 0)
                timer.sendMessageDelayed(next, 1000)
            } else {
                tvBack.apply {
                    isClickable = true
                    text = StringUtils.safeFormat(MDKTools.getString("pay_back_game"), "")
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return@Handler false
        }
        // init rotate
        RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F).apply {
            animation = this
            duration = 500
            fillAfter = true
            interpolator = LinearInterpolator()
            repeatMode = Animation.RESTART
            repeatCount = Animation.INFINITE
        }
    }

    /**
     * exts[0] is the amount and exts[1] is the product name, in the order they are passed to
     * SimpleLayout. Fewer than two values throws an IndexOutOfBoundsException.
     */
    override fun getContentView(vararg exts: Any): View {
        val director = m__m
        if (director != null && director.isRedirect(18)) {
            return director.invocationDispatch(18, this, exts) as View
        }
        return FrameLayout(context).apply frame@{
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, here and in the other LayoutParams below.
            layoutParams = LinearLayout.LayoutParams(
                -1,
                -1
            )
            pay = createPayView(exts[0].toString(), exts[1].toString())
            this@frame.addView(pay)
            payResult = createResultView()
            this@frame.addView(payResult)
            // The payment view is shown first; the result view stays hidden until one of the
            // status methods swaps the two.
            payResult.visibility = View.GONE
        }
    }

    fun checkResult() {
        val director = m__m
        if (director != null && director.isRedirect(19)) {
            director.invocationDispatch(19, this, *ArrayHelper.EMPTY)
            return
        }
        // mIvBack is hidden in every result state, so tvBack is the only way out.
        payResult.visibility = View.VISIBLE
        pay.visibility = View.GONE
        mIvBack.visibility = View.GONE
        // The pending WHAT messages are removed before the new one is sent, so only one countdown
        // runs even if checkResult is called again. The countdown starts at 3 seconds.
        Message.obtain(timer, WHAT, 3, 0).apply {
            timer.removeMessages(WHAT)
            timer.sendMessage(this)
        }
        ivIcon.setImageDrawable(
            DrawableUtils.getDrawable(
                context, Icon.getIconPath("sdk/img/loading_wbg_default.png"),
                getPx(96), getPx(96)
            )
        )
        ivIcon.startAnimation(animation)
        // The button stays disabled until the countdown reaches 0 or a final status method enables
        // it.
        tvBack.isClickable = false
        tvNotice.text = MDKTools.getString("pay_loading_notice")
        tvResult.text = MDKTools.getString("confirm_order")
    }

    fun showSuccessStatus() {
        val director = m__m
        if (director != null && director.isRedirect(20)) {
            director.invocationDispatch(20, this, *ArrayHelper.EMPTY)
            return
        }
        payResult.visibility = View.VISIBLE
        pay.visibility = View.GONE
        mIvBack.visibility = View.GONE
        // Stops the countdown so a later tick cannot overwrite the final text or re-enable the
        // button.
        timer.removeMessages(WHAT)
        // The rotation started by checkResult is removed before the static icon is shown.
        ivIcon.clearAnimation()
        ivIcon.setImageDrawable(
            DrawableUtils.getDrawable(
                context, Icon.getIconPath("sdk/img/states_success_default.png"),
                getPx(96), getPx(96)
            )
        )
        tvBack.apply {
            isClickable = true
            text = StringUtils.safeFormat(MDKTools.getString("pay_back_game"), "")
        }
        tvResult.text = MDKTools.getString("pay_success")
        tvNotice.text = StringUtils.safeFormat(MDKTools.getString("pay_success_notice"), productName)
    }
    fun showFailedStatus() {
        val director = m__m
        if (director != null && director.isRedirect(21)) {
            director.invocationDispatch(21, this, *ArrayHelper.EMPTY)
            return
        }
        payResult.visibility = View.VISIBLE
        pay.visibility = View.GONE
        mIvBack.visibility = View.GONE
        // Same order as showSuccessStatus: stop the countdown, then stop the spinner, then show
        // the final state.
        timer.removeMessages(WHAT)
        ivIcon.clearAnimation()
        ivIcon.setImageDrawable(
            DrawableUtils.getDrawable(
                context, Icon.getIconPath("sdk/img/states_failure_default.png"),
                getPx(96), getPx(96)
            )
        )
        tvBack.apply {
            isClickable = true
            text = StringUtils.safeFormat(MDKTools.getString("pay_back_game"), "")
        }
        tvResult.text = MDKTools.getString("pay_failed")
        tvNotice.text = StringUtils.safeFormat(MDKTools.getString("pay_failed_notice"), productName)
    }

    fun showNoResult() {
        val director = m__m
        if (director != null && director.isRedirect(22)) {
            director.invocationDispatch(22, this, *ArrayHelper.EMPTY)
            return
        }
        payResult.visibility = View.VISIBLE
        pay.visibility = View.GONE
        mIvBack.visibility = View.GONE
        // Stops the countdown and spinner like the other final states, but keeps the loading
        // notice text.
        timer.removeMessages(WHAT)
        ivIcon.clearAnimation()
        ivIcon.setImageDrawable(
            DrawableUtils.getDrawable(
                context, Icon.getIconPath("sdk/img/states_warning_default.png"),
                getPx(96), getPx(96)
            )
        )
        tvBack.apply {
            isClickable = true
            text = StringUtils.safeFormat(MDKTools.getString("pay_back_game"), "")
        }
        tvResult.text = MDKTools.getString("pay_time_out")
        tvNotice.text = MDKTools.getString("pay_loading_notice")
    }

    fun showNoPayWay() {
        val director = m__m
        if (director != null && director.isRedirect(23)) {
            director.invocationDispatch(23, this, *ArrayHelper.EMPTY)
            return
        }
        (line.layoutParams as LinearLayout.LayoutParams).apply {
            topMargin = getPx(30)
            line.requestLayout()
        }
    }

    private fun createPayView(
        amount: String, name: String
    ): View {
        val director = m__m
        if (director != null && director.isRedirect(24)) {
            return director.invocationDispatch(24, this, amount, name) as View
        }
        return LinearLayout(context).apply layout@{
            orientation = LinearLayout.VERTICAL
            layoutParams = FrameLayout.LayoutParams(
                -1,
                -1
            )
            // amount
            LinearLayout(context).apply amount@{
                layoutParams = LinearLayout.LayoutParams(
                    -2,
                    -2
                ).apply { gravity = Gravity.CENTER_HORIZONTAL }
                this@layout.addView(this)
                // currency
                ViewUtils.createTextViewPX(
                    context,
                    getPx(Text.SIZE_28), UIConfigCenter.Colors.AMOUNT_TEXT,
                    MDKTools.getString("currency")
                ).apply {
                    this@amount.addView(this)
                    this@apply.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }

                // money
                ViewUtils.createTextViewPX(
                    context,
                    getPx(2 * Text.SIZE_20), UIConfigCenter.Colors.AMOUNT_TEXT, " $amount"
                ).apply money@{
                    LinearLayout.LayoutParams(
                        -2, -2
                    ).apply {
                        this@money.layoutParams = this
                    }

                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    this@amount.addView(this)
                }
            }

            // product name
            val productNameStringRes = MDKTools.getString("product_name")
            line = createItem(productNameStringRes, name, 8)
            this@layout.addView(line)

            // container with id 1
            FrameLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // This container is left empty here and can only be told apart by id 1.
                id = 1
                this@layout.addView(this)
            }
        }
    }

    private fun createResultView(): View {
        val director = m__m
        if (director != null && director.isRedirect(25)) {
            return director.invocationDispatch(25, this, *ArrayHelper.EMPTY) as View
        }
        return LinearLayout(context).apply {
            val result = this
            setBackgroundColor(0xFFFFFFFF.toInt())
            orientation = LinearLayout.VERTICAL
            layoutParams = FrameLayout.LayoutParams(-1, -1).apply {
                topMargin = getPx(48)
            }
            // icon
            ivIcon = ImageView(context)
            LinearLayout.LayoutParams(getPx(96), getPx(96)).apply {
                ivIcon.layoutParams = this
                this.gravity = Gravity.CENTER_HORIZONTAL
                ivIcon.setImageDrawable(
                    DrawableUtils.getDrawable(
                        context, Icon.getIconPath("sdk/img/loading_wbg_default.png"),
                        getPx(96), getPx(96)
                    )
                )
                result.addView(ivIcon)
            }

            // result
            tvResult = ViewUtils.createTextViewPX(
                context, getPx(Text.SIZE_32),
                UIConfigCenter.Colors.TITLE_TEXT,
                MDKTools.getString("confirm_order")
            )
            LinearLayout.LayoutParams(-2, -2).apply {
                tvResult.layoutParams = this
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = getPx(32)
                result.addView(tvResult)
            }
            // notice
            tvNotice = ViewUtils.createTextViewPX(
                context,
                getPx(Text.SIZE_28),
                UIConfigCenter.Colors.BODY_TEXT,
                MDKTools.getString("pay_loading_notice")
            )
            LinearLayout.LayoutParams(-2, -2).apply {
                tvNotice.layoutParams = this
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = getPx(8)
                result.addView(tvNotice)
            }
            // button
            tvBack = MainStyleButton(context).apply btn@{
                // Redirect index 29 is passed a null receiver with this PayLayout as the first
                // argument. The activity is finished before the WeChat check runs.
                this.setOnClickListener { view ->
                    val clickDirector = m__m
                    if (clickDirector != null && clickDirector.isRedirect(29)) {
                        clickDirector.invocationDispatch(29, null, this@PayLayout, view)
                        return@setOnClickListener
                    }
                    if (this@PayLayout.context is SdkActivity) {
                        (this@PayLayout.context as SdkActivity).finish()
                        if ((this@PayLayout.context as SdkActivity).getBaseModel() is PayActivity) {
                            val baseModel = ((this@PayLayout.context as SdkActivity).getBaseModel() as PayActivity)
                            // The error callback fires at most once: the flag set on the next line
                            // stops repeated clicks from calling it again.
                            if (baseModel.needCheckOrder && !baseModel.isWeChatCallback) {
                                weChatErrorCallback()
                                baseModel.isWeChatCallback = true
                            }
                        }
                    }
                }
                // This must come after setOnClickListener, because that call makes the view
                // clickable again.
                isClickable = false
                LinearLayout.LayoutParams(
                    -1, getPx(80)
                ).apply {
                    this@btn.layoutParams = this
                    topMargin = getPx(48)
                    result.addView(this@btn)
                }
                // The label starts at 3 seconds, matching the first tick that checkResult sends.
                text = StringUtils.safeFormat(
                    MDKTools.getString("pay_back_game"),
                    StringUtils.safeFormat(
                        MDKTools.getString("pay_loading_time"),
                        "3"
                    )
                )
            }
        }
    }

    private fun createItem(
        key: String,
        value: String,
        margin: Int
    ): View {
        val director = m__m
        if (director != null && director.isRedirect(26)) {
            return director.invocationDispatch(26, this, key, value, margin) as View
        }
        return LinearLayout(context).apply la@{
            background = DrawableUtils.createNinePatch(context,  Icon.getIconPath("sdk/img/m_info_bg_default.png"))
            setPadding(getPx(12), getPx(12), getPx(12), getPx(12))
            LinearLayout.LayoutParams(-1, -2).apply {
                setMargins(0, getPx(margin), 0, 0)
                // Centres the key and value vertically in the row.
                this@la.setGravity(Gravity.CENTER_VERTICAL)
                layoutParams = this
            }
            // key
            ViewUtils.createTextViewPX(
                context,
                getPx(Text.SIZE_28),
                -6710887, key
            ).apply {
                layoutParams = LinearLayout.LayoutParams(
                    -2, -2
                ).apply {
                    gravity = Gravity.CENTER
                }
                setTextColor(UIConfigCenter.Colors.SUBTITLE_TEXT)
                this@la.addView(this)
            }

            // value
            MarqueeTextView(context).apply marquee@{
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
                this.setTextColor(UIConfigCenter.Colors.SUBTITLE_TEXT)
                setSingleLine()
                text = value
                // A width of 0 with weight 1 lets the value take all the width left after the key.
                // Together with the single line, this lets long values scroll as a marquee instead
                // of wrapping.
                LinearLayout.LayoutParams(0, -2).apply {
                    weight = 1f
                    // Inside this block setPadding resolves to the MarqueeTextView, not the
                    // LayoutParams, so the getPx(15) gap is padding on the value text.
                    setPadding(getPx(15), 0, 0, 0)
                    layoutParams = this
                    this@la.addView(this@marquee)
                }
            }
        }
    }

    /**
     * Pending countdown messages are removed so none run after the view leaves the window. The
     * infinite rotation is cancelled as well.
     */
    override fun onDetachedFromWindow() {
        val director = m__m
        if (director != null && director.isRedirect(27)) {
            director.invocationDispatch(27, this, *ArrayHelper.EMPTY)
            return
        }
        super.onDetachedFromWindow()
        timer.removeMessages(WHAT)
        animation.cancel()
    }
}
