package com.landaRen.sdk.platform.module.login.third.douyin

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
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

class DouYinPhoneLoginLayout(context: Context, isBack: Boolean) : SimpleLayout(context, isBack, LinearLayout.LayoutParams.WRAP_CONTENT) {
    @JvmField
    var loginButton: MainStyleButton? = null
    lateinit var userAgreementCheck: ImageView

    @JvmField
    var listener: OnActionListener? = null

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    interface OnActionListener {
        fun onClose()

        fun onBack()

        fun loginClick(isAgreeChecked: Boolean)

        fun onUserAgreementClick()

        fun onUserPrivacyClick()

        fun otherLoginClick()
    }

    /**
     * Every element on this layout is looked up under the "Login.DouYinLogin" interface event.
     */
    override fun getElementsManager(): IElementsManager {
        if (m__m?.isRedirect(9) == true) {
            return m__m?.invocationDispatch(9, this, *ArrayHelper.EMPTY) as IElementsManager
        }
        return ReplaceableUIManager.getInterfaceEvent("Login.DouYinLogin").elementsManager()
    }

    fun setAgreementCheck(isCheck: Boolean) {
        if (m__m?.isRedirect(0) == true) {
            m__m?.invocationDispatch(0, this, isCheck)
            return
        }
        // Only changes what is shown; unlike a tap, it does not notify the checkbox element.
        userAgreementCheck.isSelected = isCheck
    }

    fun isUserAgreementChecked(): Boolean {
        if (m__m?.isRedirect(1) == true) {
            return m__m?.invocationDispatch(1, this, *ArrayHelper.EMPTY) as Boolean
        }
        return userAgreementCheck.isSelected
    }

    override fun getContentView(): View {
        if (m__m?.isRedirect(4) == true) {
            return m__m?.invocationDispatch(4, this, *ArrayHelper.EMPTY) as View
        }
        setCloseOnClickListener {
            if (m__m?.isRedirect(10) == true) {
                m__m?.invocationDispatch(10, null, this, it)
                return@setCloseOnClickListener
            }
            elementsManager.getElement("Login.DouYinLogin.CloseButton").invocation.invoke(JSONObject(), null)
        }

        setBackOnClickListener {
            if (m__m?.isRedirect(11) == true) {
                m__m?.invocationDispatch(11, null, this, it)
                return@setBackOnClickListener
            }
            elementsManager.getElement("Login.DouYinLogin.BackButton").invocation.invoke(JSONObject(), null)
        }

        val contentView = LinearLayout(context)
        contentView.orientation = LinearLayout.VERTICAL
        val contentLP = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        contentView.gravity = Gravity.CENTER_HORIZONTAL
        contentView.layoutParams = contentLP

        // Children are added in this order, which is the top-to-bottom order on screen.
        createTips(context, contentView)
        createLoginButton(context, contentView)
        initUserAgreementLayout(context, contentView)
        createOtherLoginView(context, contentView)

        return contentView
    }

    private fun createTips(context: Context, container: LinearLayout) {
        if (m__m?.isRedirect(5) == true) {
            m__m?.invocationDispatch(5, this@DouYinPhoneLoginLayout, context, container)
            return
        }
        val textView = TextView(context)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(40).toFloat())
        textView.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        val lp = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        lp.gravity = Gravity.CENTER_HORIZONTAL
        lp.setMargins(0, getPx(16), 0, 0)
        textView.layoutParams = lp
        textView.gravity = Gravity.CENTER
        textView.text = elementsManager.getElement("Login.DouYinLogin.PhoneText").text
        container.addView(textView)
    }

    private fun createLoginButton(context: Context, container: LinearLayout) {
        if (m__m?.isRedirect(6) == true) {
            m__m?.invocationDispatch(6, this@DouYinPhoneLoginLayout, context, container)
            return
        }
        loginButton = MainStyleButton(context)
        val contentLP = LinearLayout.LayoutParams(MATCH_PARENT, getPx(88))
        contentLP.setMargins(0, getPx(16), 0, getPx(16))
        loginButton?.layoutParams = contentLP
        loginButton?.text = elementsManager.getElement("Login.DouYinLogin.DouYinLoginButton").text
        loginButton?.textSize = ScreenUtils.getDesignPx(context, Text.SIZE_28).toFloat()
        loginButton?.gravity = Gravity.CENTER

        // TimeClickListener passes on a single click, so rapid taps do not start login twice.
        loginButton?.setOnClickListener(object : TimeClickListener() {
            override fun onSingleClick(v: View) {
                // Back and close are frozen for 500 ms so they cannot be used while the login
                // action is starting.
                freezeBackView(500)
                freezeCloseView(500)
                elementsManager.getElement("Login.DouYinLogin.DouYinLoginButton").invocation.invoke(JSONObject(), null)
            }
        })
        container.addView(loginButton)
    }

    private fun initUserAgreementLayout(context: Context, container: LinearLayout) {
        if (m__m?.isRedirect(7) == true) {
            m__m?.invocationDispatch(7, this@DouYinPhoneLoginLayout, context, container)
            return
        }

        val useAgreementLayout = LinearLayout(context)
        val contentLP = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        contentLP.gravity = Gravity.START
        useAgreementLayout.layoutParams = contentLP
        useAgreementLayout.orientation = LinearLayout.HORIZONTAL

        userAgreementCheck = ImageView(context)
        val checkBoxLP = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        userAgreementCheck.layoutParams = checkBoxLP
        checkBoxLP.gravity = Gravity.TOP
        userAgreementCheck.setPadding(0, getPx(1), getPx(4), getPx(16))
        userAgreementCheck.setOnClickListener {
            if (m__m?.isRedirect(12) == true) {
                m__m?.invocationDispatch(12, null, this, it)
                return@setOnClickListener
            }
            // The view's selected state is the single source of truth for the checkbox; the new
            // state is reported to the element as {"checked": true/false}.
            userAgreementCheck.isSelected = !userAgreementCheck.isSelected
            try {
                val obj = JSONObject()
                obj.put("checked", userAgreementCheck.isSelected)
                elementsManager.getElement("Login.DouYinLogin.UserAgreementCheckBox").invocation.invoke(obj, null)
            } catch (e: JSONException) {
            }
        }
        // Starts from the element's stored checked state, so a rebuilt layout keeps the user's
        // earlier choice.
        userAgreementCheck.isSelected = elementsManager.getElement("Login.DouYinLogin.UserAgreementCheckBox").isChecked
        useAgreementLayout.addView(userAgreementCheck)

        // Null words fall back to an empty string so formatting and indexOf still work; an empty
        // word matches at index 0 and gives an empty span.
        var clickableWord = elementsManager.getElement("Login.DouYinLogin.UserAgreement").text ?: ""
        var privacyWord = elementsManager.getElement("Login.DouYinLogin.UserPrivacy").text ?: ""
        var agreementWord = elementsManager.getElement("Login.DouYinLogin.UserAgreementTip").text

        val content = StringUtils.safeFormat(agreementWord, clickableWord, privacyWord)
        val spannable = SpannableString(content)
        // If a word is missing from the formatted text, indexOf returns -1 and setSpan throws; the
        // catch leaves the text without links instead of failing the whole layout.
        try {
            spannable.setSpan(object : UserAgreementView.TextClick() {
                override fun onClick(widget: View) {
                    elementsManager.getElement("Login.DouYinLogin.UserAgreement").invocation.invoke(JSONObject(), null)
                }
            },
                    content.indexOf(clickableWord),
                    content.indexOf(clickableWord) + clickableWord.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannable.setSpan(object : UserAgreementView.TextClick() {
                override fun onClick(widget: View) {
                    elementsManager.getElement("Login.DouYinLogin.UserPrivacy").invocation.invoke(JSONObject(), null)
                }
            },
                    content.indexOf(privacyWord),
                    content.indexOf(privacyWord) + privacyWord.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (th: Throwable) {
        }

        val textView = TextView(context)
        val textviewLP = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        textviewLP.gravity = Gravity.TOP
        textView.setPadding(0, 0, 0, 0)
        textView.includeFontPadding = false
        textView.setTextColor(UIConfigCenter.Colors.BODY_TEXT)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_24).toFloat())
        textView.layoutParams = textviewLP
        textView.text = spannable
        textView.highlightColor = ContextCompat.getColor(context, android.R.color.transparent)
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.gravity = Gravity.TOP

        useAgreementLayout.addView(textView)
        container.addView(useAgreementLayout)

        // Posted so the text view has been measured before the icon size is taken from its height.
        userAgreementCheck.post {
            if (m__m?.isRedirect(13) == true) {
                m__m?.invocationDispatch(13, null, textView, this, context)
                return@post
            }
            // icon size follows the height of one text line
            val height = textView.measuredHeight / Math.max(textView.lineCount, 1)
            val uncheckedRes = Icon.getIconPath("sdk/img/radiobtn_default.png")
            val checkedRes = Icon.getIconPath("sdk/img/radiobtn_pressed.png")
            val uncheckDrawable = DrawableUtils.getDrawable(context, uncheckedRes, height.toFloat(), height.toFloat())
            val checkedDrawable = DrawableUtils.getDrawable(context, checkedRes, height.toFloat(), height.toFloat())
            val newCheckBox = DrawableUtils.newSelectedDrawable(uncheckDrawable, checkedDrawable)
            userAgreementCheck.setImageDrawable(newCheckBox)
        }
    }

    private fun createOtherLoginView(context: Context, container: LinearLayout) {
        if (m__m?.isRedirect(8) == true) {
            m__m?.invocationDispatch(8, this@DouYinPhoneLoginLayout, context, container)
            return
        }

        val textView = TextView(context)
        val contentLP = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        contentLP.setMargins(0, getPx(40), 0, 0)
        textView.layoutParams = contentLP
        textView.text = elementsManager.getElement("Login.DouYinLogin.LoginOtherAccountButton").text
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
        textView.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)
        textView.setOnClickListener {
            if (m__m?.isRedirect(14) == true) {
                m__m?.invocationDispatch(14, null, this, it)
                return@setOnClickListener
            }
            elementsManager.getElement("Login.DouYinLogin.LoginOtherAccountButton").invocation.invoke(JSONObject(), null)
        }

        container.addView(textView)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (m__m?.isRedirect(3) == true) {
            return m__m?.invocationDispatch(3, this, ev) as Boolean
        }
        // ignore multi-touch
        if (ev.pointerCount > 1) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setActionListener(listener: OnActionListener?) {
        if (m__m?.isRedirect(2) == true) {
            m__m?.invocationDispatch(2, this, listener)
            return
        }
        this.listener = listener
    }
}
