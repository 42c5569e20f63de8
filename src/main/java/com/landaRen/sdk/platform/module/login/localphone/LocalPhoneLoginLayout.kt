package com.landaRen.sdk.platform.module.login.localphone

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.MainStyleButton
import com.landaRen.sdk.platform.common.view.SimpleLayout
import com.landaRen.sdk.platform.common.view.UserAgreementView
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.StringUtils
import com.landaRen.support.view.TimeClickListener
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import org.json.JSONException
import org.json.JSONObject

@SuppressLint("ClickableViewAccessibility")
class LocalPhoneLoginLayout(context: Context, back: Boolean) : SimpleLayout(context, back, -2) {

    /**
     * Stored by setActionListener only; no path shown in this file calls it, since the controls
     * dispatch through elementsManager.
     */
    private var listener: OnActionListener? = null
    private lateinit var userAgreementCheck: ImageView
    private var loginButton: MainStyleButton? = null

    companion object {

        // Set by the hotfix runtime, which looks the field up by name
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    fun setAgreementCheck(checkStatus: Boolean) {
        // Every method first asks the hotfix runtime whether its slot, here 0, is redirected; if
        // so the patched code runs instead of the body. Slot numbers must stay unique per method
        // or lambda.
        val director = m__m
        if (director != null && director.isRedirect(0)) {
            director.invocationDispatch(0, this, checkStatus)
        } else {
            // userAgreementCheck is lateinit and set only in initUserAgreementLayout, so this and
            // isUserAgreementChecked throw if called before getContentView has built the view.
            userAgreementCheck.isSelected = checkStatus
        }
    }

    fun isUserAgreementChecked(): Boolean {
        val director = m__m
        return if (director != null && director.isRedirect(1)) {
            director.invocationDispatch(1, this, *ArrayHelper.EMPTY)
        } else {
            userAgreementCheck.isSelected
        } as Boolean
    }

    fun setActionListener(listener: OnActionListener?) {
        val director = m__m
        if (director != null && director.isRedirect(2)) {
            director.invocationDispatch(2, this, listener)
        } else {
            this.listener = listener
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val director = m__m
        return if (director != null && director.isRedirect(3)) {
            director.invocationDispatch(3, this, ev)
        } else {
            // Any gesture with more than one pointer is consumed here and never reaches the
            // children, so a second finger cannot press the login button and a link at the same
            // time.
            if (ev.pointerCount > 1) {
                true
            } else super.dispatchTouchEvent(ev)
        } as Boolean
    }

    override fun getContentView(): View {
        val director = m__m
        return if (director != null && director.isRedirect(4)) {
            director.invocationDispatch(4, this, *ArrayHelper.EMPTY)
        } else {
            // Close and back are routed to the FlashLogin elements rather than to the listener
            // field; lambda slots 10 and 11 are dispatched with a null receiver and the layout
            // passed as an argument.
            setCloseOnClickListener { view ->
                val lambdaDirector = m__m
                if (lambdaDirector != null && lambdaDirector.isRedirect(10)) {
                    lambdaDirector.invocationDispatch(10, null, this, view)
                } else {
                    elementsManager.getElement("Login.FlashLogin.CloseButton").invocation(JSONObject(), null)
                }
            }
            setBackOnClickListener { view ->
                val lambdaDirector = m__m
                if (lambdaDirector != null && lambdaDirector.isRedirect(11)) {
                    lambdaDirector.invocationDispatch(11, null, this, view)
                } else {
                    elementsManager.getElement("Login.FlashLogin.BackButton").invocation(JSONObject(), null)
                }
            }

            // 根布局
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // The root column is full width with its children centred horizontally; the
                // children are added in order, so the slogan, phone, button, agreement row and
                // other-login link appear top to bottom.
                val llLayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                gravity = Gravity.CENTER_HORIZONTAL
                layoutParams = llLayoutParams

                // tips
                createTips(context, this)

                // 本机号登录按钮
                createLoginButton(context, this)

                // 用户协议
                initUserAgreementLayout(context, this)

                // 其他登录方式
                createOtherLoginView(context, this)
            }
        } as View
    }

    private fun createTips(context: Context, parent: LinearLayout) {
        val director = m__m
        if (director != null && director.isRedirect(5)) {
            director.invocationDispatch(5, this, context, parent)
        } else {
            val sloganLayout = TextView(context)
            sloganLayout.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getPx(24).toFloat()
            )
            sloganLayout.setTextColor(UIConfigCenter.Colors.CIPHER_TEXT)
            val sloganLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            sloganLayout.text = elementsManager.getElement("Login.FlashLogin.SloganText").text
            sloganLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
            sloganLayoutParams.setMargins(0, getPx(16), 0, 0)
            sloganLayout.layoutParams = sloganLayoutParams
            sloganLayout.gravity = Gravity.CENTER
            parent.addView(sloganLayout)
            val phoneLayout = TextView(context)
            phoneLayout.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getPx(40).toFloat()
            )
            phoneLayout.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
            phoneLayout.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            val phoneLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            phoneLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
            phoneLayoutParams.setMargins(0, getPx(4), 0, 0)
            phoneLayout.layoutParams = phoneLayoutParams
            phoneLayout.gravity = Gravity.CENTER
            phoneLayout.text = elementsManager.getElement("Login.FlashLogin.PhoneText").text
            parent.addView(phoneLayout)
        }
    }

    private fun createLoginButton(context: Context, parent: LinearLayout) {
        val director = m__m
        if (director != null && director.isRedirect(6)) {
            director.invocationDispatch(6, this, context, parent)
        } else {
            loginButton = MainStyleButton(context)
            val localPhoneLoginLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getPx(88)
            )
            localPhoneLoginLayoutParams.setMargins(0, getPx(16), 0, getPx(16))

            loginButton?.layoutParams = localPhoneLoginLayoutParams
            loginButton?.text = elementsManager.getElement("Login.FlashLogin.FlashLoginButton").text
            loginButton?.setTextSize(
                ScreenUtils.getDesignPx(
                    this.context,
                    Text.SIZE_28
                ).toFloat()
            )
            loginButton?.gravity = Gravity.CENTER
            // TimeClickListener delivers onSingleClick, so rapid repeated taps are filtered before
            // they reach this handler.
            loginButton?.setOnClickListener(object : TimeClickListener() {
                override fun onSingleClick(v: View) {
                    // Back and close are frozen for 500 ms so a tap right after starting the login
                    // cannot leave the screen while the request is starting.
                    freezeBackView(500L)
                    freezeCloseView(500L)

                    elementsManager.getElement("Login.FlashLogin.FlashLoginButton").invocation(JSONObject(), null)
                }
            })
            parent.addView(loginButton)
        }
    }

    private fun initUserAgreementLayout(context: Context, parent: LinearLayout) {
        val director = m__m
        if (director != null && director.isRedirect(7)) {
            director.invocationDispatch(7, this, context, parent)
        } else {
            val llUserAgreement = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                orientation = LinearLayout.HORIZONTAL
            }

            // Padding of 1 px on top and 16 px below lines the icon up with the first text line,
            // and 4 px on the right separates it from the agreement text.
            userAgreementCheck = ImageView(context).apply {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams = params
                params.gravity = Gravity.TOP

                setPadding(0, getPx(1), getPx(4), getPx(16))
                setOnClickListener {
                    val lambdaDirector = m__m
                    if (lambdaDirector != null && lambdaDirector.isRedirect(12)) {
                        lambdaDirector.invocationDispatch(12, null, this@LocalPhoneLoginLayout, it)
                    } else {
                        // The state is flipped before the event is sent, so the "checked" value
                        // passed on is the new state. A JSONException from building the payload
                        // skips the event, while the visible toggle stays.
                        userAgreementCheck.isSelected = !userAgreementCheck.isSelected
                        try {
                            val data = JSONObject()
                            data.put("checked", userAgreementCheck.isSelected)
                            elementsManager.getElement("Login.FlashLogin.UserAgreementCheckBox").invocation(data, null)
                        } catch (e: JSONException) {
                        }
                    }
                }
            }

            // The initial checked state comes from the element, not from a field here, so a
            // rebuilt layout shows whatever the element last recorded.
            userAgreementCheck.isSelected = elementsManager.getElement("Login.FlashLogin.UserAgreementCheckBox").isChecked

            llUserAgreement.addView(userAgreementCheck)

            // Missing texts become empty strings so the format and indexOf calls below get
            // non-null values.
            val userAgreement: String = elementsManager.getElement("Login.FlashLogin.UserAgreement").text ?: ""
            val userPrivacy: String = elementsManager.getElement("Login.FlashLogin.UserPrivacy").text ?: ""
            val telecomProtocol: String = elementsManager.getElement("Login.FlashLogin.TelecomProtocol").text ?: ""
            // The three names are formatted into the tip template in this order; the spans below
            // locate each by its first occurrence, so a name that also appears earlier in the tip
            // gets its span on that earlier text.
            val userAgreementTip = StringUtils.safeFormat(elementsManager.getElement("Login.FlashLogin.UserAgreementTip").text, userAgreement, userPrivacy, telecomProtocol)
            val ss = SpannableString(userAgreementTip)

            // If a name is missing from the tip, indexOf returns -1 and setSpan throws on the
            // negative start; the catch leaves the text plain instead of failing the whole layout,
            // and spans set before the failure stay.
            try {
                ss.setSpan(object : UserAgreementView.TextClick() {
                    override fun onClick(widget: View) {
                        elementsManager.getElement("Login.FlashLogin.UserAgreement").invocation(JSONObject(), null)
                    }
                }, userAgreementTip.indexOf(userAgreement), userAgreementTip.indexOf(
                        userAgreement
                ) + userAgreement.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                ss.setSpan(object : UserAgreementView.TextClick() {
                    override fun onClick(widget: View) {
                        elementsManager.getElement("Login.FlashLogin.UserPrivacy").invocation(JSONObject(), null)
                    }
                }, userAgreementTip.indexOf(userPrivacy), userAgreementTip.indexOf(userPrivacy) + MDKTools.getString(userPrivacy).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                ss.setSpan(object : UserAgreementView.TextClick() {
                    override fun onClick(widget: View) {
                        elementsManager.getElement("Login.FlashLogin.TelecomProtocol").invocation(JSONObject(), null)
                    }
                }, userAgreementTip.indexOf(telecomProtocol), userAgreementTip.indexOf(telecomProtocol) + MDKTools.getString(telecomProtocol).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: Throwable) {
            }

            val userAgreementView = TextView(context).apply {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams = params
                params.gravity = Gravity.TOP
                setPadding(0, 0, 0, 0)
                includeFontPadding = false
                setTextColor(UIConfigCenter.Colors.BODY_TEXT)
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    getPx(Text.SIZE_24).toFloat()
                )

                text = ss
                // A transparent highlight hides the flash when a link is tapped, and
                // LinkMovementMethod is what makes the clickable spans respond at all.
                highlightColor = ContextCompat.getColor(context, android.R.color.transparent)
                movementMethod = LinkMovementMethod.getInstance()
                gravity = Gravity.TOP
            }

            llUserAgreement.addView(userAgreementView)
            parent.addView(llUserAgreement)

            // Size the check icon to one line of the agreement text once it has been measured
            userAgreementCheck.post {
                val lambdaDirector = m__m
                if (lambdaDirector != null && lambdaDirector.isRedirect(13)) {
                    lambdaDirector.invocationDispatch(13, null, userAgreementView, this, context)
                } else {
                    // The divisor is clamped to 1 because lineCount is 0 before the text has been
                    // laid out, which would otherwise divide by zero; this runs in a post so
                    // measuredHeight and lineCount are set. Example: a height of 60 px over 2
                    // lines gives a 30 px square icon for both states.
                    val lineHeight = userAgreementView.measuredHeight / userAgreementView.lineCount.coerceAtLeast(1)
                    userAgreementCheck.setImageDrawable(
                        DrawableUtils.newSelectedDrawable(
                            DrawableUtils.getDrawable(context, Icon.getIconPath("sdk/img/radiobtn_default.png"), lineHeight.toFloat(), lineHeight.toFloat()),
                            DrawableUtils.getDrawable(context, Icon.getIconPath("sdk/img/radiobtn_pressed.png"), lineHeight.toFloat(), lineHeight.toFloat())
                        )
                    )
                }
            }
        }
    }

    private fun createOtherLoginView(context: Context, parent: LinearLayout) {
        val director = m__m
        if (director != null && director.isRedirect(8)) {
            director.invocationDispatch(8, this, context, parent)
        } else {
            val textView = TextView(context)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, getPx(40), 0, 0)
            textView.layoutParams = params

            textView.text = elementsManager.getElement("Login.FlashLogin.LoginOtherAccountButton").text
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
            textView.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)

            textView.setOnClickListener {
                val lambdaDirector = m__m
                if (lambdaDirector != null && lambdaDirector.isRedirect(14)) {
                    lambdaDirector.invocationDispatch(14, null, this, it)
                } else {
                    elementsManager.getElement("Login.FlashLogin.LoginOtherAccountButton").invocation(JSONObject(), null)
                }
            }

            parent.addView(textView)
        }
    }

    /**
     * Elements are looked up under the "Login.FlashLogin" interface on each access, so
     * replacements made at runtime apply on the next lookup; slot 9 can redirect it.
     */
    override fun getElementsManager(): IElementsManager {
            val director = m__m
            return if (director != null && director.isRedirect(9)) director.invocationDispatch(9, this, *ArrayHelper.EMPTY) as IElementsManager else ReplaceableUIManager.getInterfaceEvent("Login.FlashLogin").elementsManager()
        }

    interface OnActionListener {
        /**
         * 本机号码登录
         * @param isAgreeChecked
         */
        fun loginClick(isAgreeChecked: Boolean)

        /**
         * 其他手机号登陆点击
         */
        fun otherLoginClick()

        /**
         * 运营商协议点击
         */
        fun onOperatorAgreementClick()

        /**
         * 用户协议点击
         */
        fun onUserAgreementClick()

        /**
         * 隐私政策点击
         */
        fun onUserPrivacyClick()

        /**
         * 返回
         */
        fun onBack()

        /**
         * 关闭
         */
        fun onClose()
    }
}
