package com.landaRen.sdk.platform.module.bind.view

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.InputLayout
import com.landaRen.sdk.platform.common.view.MainStyleButton
import com.landaRen.sdk.platform.common.view.SimpleLayout
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.Tools
import com.landaRen.support.view.TimeClickListener
import com.landaRen.support.view.TimeEditorActionListener
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import org.json.JSONObject

/**
 * The notice, bottom flag and button text reach SimpleLayout as the exts array, with bottom boxed
 * as a java.lang.Boolean, in that order.
 */
class BindSafePhoneLayout constructor(
    context: Context,
    notice: String = "",
    back: Boolean = false,
    bottom: Boolean = true,
    buttonText: String = ""
) : SimpleLayout(
    context, false, back, false, -2, arrayOf(
        notice,
        java.lang.Boolean.valueOf(bottom),
        buttonText
    )
) {
    @JvmField
    var mLlCode: InputLayout? = null

    @JvmField
    var mLlphone: InputLayout? = null

    /**
     * Each method checks m__m.isRedirect with its own index first. When that index is redirected,
     * the call is dispatched and the local body is skipped entirely.
     */
    companion object {
        // Hotfix hook: when set, calls are redirected through it
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * UI elements come from the "Login.SafePhone" interface event, the same prefix the invocation
     * names below use.
     */
    override fun getElementsManager(): IElementsManager {
            val runtimeDirector = m__m
            return if (runtimeDirector?.isRedirect(3) == true) {
                runtimeDirector.invocationDispatch(3, this, *ArrayHelper.EMPTY) as IElementsManager
            } else ReplaceableUIManager.getInterfaceEvent("Login.SafePhone").elementsManager()
        }

    override fun getContentView(vararg exts: Any): View {
        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(2) == true) {
            return runtimeDirector.invocationDispatch(
                2,
                this,
                exts
            ) as View
        }
        val contentBody = LinearLayout(context)
        contentBody.orientation = LinearLayout.VERTICAL
        contentBody.layoutParams = LinearLayout.LayoutParams(-1, -1)
        val mTvTitle = TextView(context)
        mTvTitle.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_32).toFloat())
        mTvTitle.text = MDKTools.getString("login_bind_mobile")
        contentBody.addView(mTvTitle)
        mLlphone = InputLayout(
            context,
            InputLayout.TYPE_PHONE,
            MDKTools.getString("input_phone_number_bind"),
            6
        )
        // Pressing the IME action on the phone field requests a captcha directly, so the user does
        // not have to tap the code button.
        mLlphone!!.setFinishInputListener(object : TimeEditorActionListener() {
            override fun onSingleEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
                val runtimeDirector2 = m__m
                if (runtimeDirector2 != null && runtimeDirector2.isRedirect(0)) {
                    return runtimeDirector2.invocationDispatch(
                        0,
                        this,
                        textView, actionId, keyEvent
                    ) as Boolean
                }
                if (textView != null) {
                    val text = textView.text
                    // Only an 11-character phone number triggers a request. Any other length falls
                    // through to return false.
                    if (text != null && text.length == 11) {
                        // This relies on mLlCode, which is assigned further down in this method
                        // before any input can arrive. While a countdown is running, no second
                        // request is sent.
                        val isOnTime = mLlCode!!.isOnTime
                        if (isOnTime) {
                            return false
                        }
                        val json = JSONObject()
                        json.put("phone", mLlphone?.text)
                        getInvocation("Login.SafePhone.GetCaptchaButton").invoke(json, object : INormalCallback {
                            override fun onSuccess(message: String) {
                                val runtimeDirector3 = m__m
                                if (runtimeDirector3 == null || !runtimeDirector3.isRedirect(0)) {
                                    startTiming()
                                    return
                                }
                                runtimeDirector3.invocationDispatch(0, this, message)
                            }

                            // Failures are not handled here. The code button and the countdown
                            // stay as they were.
                            override fun onFailed(code: Int, e: Exception) {
                                val runtimeDirector3 = m__m
                                if (runtimeDirector3 == null || !runtimeDirector3.isRedirect(1)) {
                                    return
                                }
                                runtimeDirector3.invocationDispatch(1, this, code, e)
                            }
                        })
                    }
                }
                return false
            }
        })
        (mLlphone!!.layoutParams as LinearLayout.LayoutParams).topMargin = getPx(24)
        mLlphone!!.setInputListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                val runtimeDirector2 = m__m
                if (runtimeDirector2 != null && runtimeDirector2.isRedirect(0)) {
                    runtimeDirector2.invocationDispatch(
                        0,
                        this,
                        charSequence, start, count, after
                    )
                }
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                val runtimeDirector2 = m__m
                if (runtimeDirector2 != null && runtimeDirector2.isRedirect(1)) {
                    runtimeDirector2.invocationDispatch(
                        1,
                        this,
                        charSequence, start, before, count
                    )
                    return
                }
                // While the countdown runs, the code button's look and clickability belong to the
                // timer, so edits to the phone number leave them alone.
                val isOnTime = mLlCode!!.isOnTime
                if (isOnTime) {
                    return
                }
                // Exactly 11 characters makes the code button clickable and shows the pressed
                // colour. Any other length, including empty, greys it out and disables it.
                if (!TextUtils.isEmpty(charSequence) && charSequence!!.length == 11) {
                    if (mLlCode != null && mLlCode!!.tvCode != null) {
                        mLlCode!!.tvCode!!.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)
                    }
                    if (mLlCode != null && mLlCode!!.tvCode != null) {
                        mLlCode!!.tvCode!!.isClickable = true
                    }
                    return
                }
                if (mLlCode != null && mLlCode!!.tvCode != null) {
                    mLlCode!!.tvCode!!.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_DEFAULT)
                }
                if (mLlCode != null && mLlCode!!.tvCode != null) {
                    mLlCode!!.tvCode!!.isClickable = false
                }
            }

            override fun afterTextChanged(editable: Editable) {
                val runtimeDirector2 = m__m
                if (runtimeDirector2 != null && runtimeDirector2.isRedirect(2)) {
                    runtimeDirector2.invocationDispatch(2, this, editable as Any)
                }
            }
        })
        contentBody.addView(mLlphone)
        mLlCode = InputLayout(context, InputLayout.TYPE_CODE, MDKTools.getString("passport_input_code_number"))
        contentBody.addView(mLlCode)
        (mLlCode!!.layoutParams as LinearLayout.LayoutParams).topMargin =
            ScreenUtils.getDesignPx(context, 20.0f)
        // The top margin is changed after addView, so a relayout is requested for it to take
        // effect.
        mLlCode!!.requestLayout()
        mLlCode!!.setCodeClickListener(object : TimeClickListener() {
            override fun onSingleClick(view: View) {
                val runtimeDirector2 = m__m
                if (runtimeDirector2 == null || !runtimeDirector2.isRedirect(0)) {
                    val json = JSONObject()
                    json.put("phone", mLlphone?.text)
                    // The request carries the phone text as it is, with no length check. The
                    // button is only clickable once the phone number had 11 characters.
                    getInvocation("Login.SafePhone.GetCaptchaButton").invoke(json, object : INormalCallback {
                        override fun onSuccess(message: String) {
                            val runtimeDirector2 = m__m
                            if (runtimeDirector2 == null || !runtimeDirector2.isRedirect(0)) {
                                startTiming()
                                return
                            }
                            runtimeDirector2.invocationDispatch(0, this, message)
                        }

                        override fun onFailed(code: Int, e: Exception) {
                            val runtimeDirector2 = m__m
                            if (runtimeDirector2 == null || !runtimeDirector2.isRedirect(1)) {
                                return
                            }
                            runtimeDirector2.invocationDispatch(1, this, code, e)
                        }
                    })
                    return
                }
                runtimeDirector2.invocationDispatch(0, this, view as Any)
            }
        })
        mLlCode!!.setFinishInputListener { textView, actionId, keyEvent ->
            val runtimeDirector2 = m__m
            // Listeners written as lambdas dispatch with a null receiver and pass the outer layout
            // as the first argument. Anonymous objects pass themselves instead.
            if (runtimeDirector2 != null && runtimeDirector2.isRedirect(4)) {
                return@setFinishInputListener runtimeDirector2.invocationDispatch(
                    4,
                    null,
                    this@BindSafePhoneLayout, textView, actionId, keyEvent
                ) as Boolean
            }
            if (mLlCode != null) {
                val text = mLlCode!!.text
                // A 6-character captcha submits on the IME action. Shorter or longer input does
                // nothing.
                if (text != null && text.length == 6) {
                    val json = JSONObject()
                    json.put("phone", mLlphone?.text)
                    json.put("captcha", mLlCode?.text)
                    getInvocation("Login.SafePhone.VerifyButton").invoke(json, null)
                }
            }
            false
        }
        // When the countdown ends, the code button becomes clickable again only if the phone field
        // still holds 11 characters. The colour is not changed here.
        mLlCode!!.setTimeFinishListener {
            val runtimeDirector2 = m__m
            if (runtimeDirector2 == null || !runtimeDirector2.isRedirect(5)) {
                if (mLlphone != null && !TextUtils.isEmpty(mLlphone!!.text) && mLlphone!!.text != null && mLlphone!!
                        .text!!.length == 11
                ) {
                    var textView: TextView? = null
                    if (mLlCode != null && mLlCode!!.tvCode != null) {
                        textView = mLlCode!!.tvCode
                    }
                    textView?.isClickable = true
                }
                return@setTimeFinishListener
            }
            runtimeDirector2.invocationDispatch(5, null, this@BindSafePhoneLayout)
        }
        // The code button starts disabled until the phone watcher sees 11 characters.
        if (mLlCode != null && mLlCode!!.tvCode != null) {
            mLlCode!!.tvCode!!.isClickable = false
        }
        val btnEnterGame = MainStyleButton(context)
        val lp = LinearLayout.LayoutParams(-1, ScreenUtils.getDesignPx(context, 78.0f))
        lp.topMargin = getPx(24)
        btnEnterGame.layoutParams = lp
        // Unlike the IME path, the button submits the phone and captcha whatever their lengths,
        // even if empty.
        btnEnterGame.setOnClickListener {
            val runtimeDirector2 = m__m
            if (runtimeDirector2 == null || !runtimeDirector2.isRedirect(6)) {
                val json = JSONObject()
                json.put("phone", mLlphone?.text)
                json.put("captcha", mLlCode?.text)
                getInvocation("Login.SafePhone.VerifyButton").invoke(json, null)
                return@setOnClickListener
            }
            runtimeDirector2.invocationDispatch(6, null, this@BindSafePhoneLayout, it)
        }
        btnEnterGame.text = MDKTools.getString("enter_game")
        contentBody.addView(btnEnterGame)

        //关闭按钮
        setCloseOnClickListener {
            val runtimeDirector2 = m__m
            if (runtimeDirector2 == null || !runtimeDirector2.isRedirect(7)) {
                getInvocation("Login.SafePhone.CloseButton").invoke(JSONObject(), null)
                return@setCloseOnClickListener
            }
            runtimeDirector2.invocationDispatch(7, null, this@BindSafePhoneLayout, it)
        }

        //返回键
        setBackOnClickListener {
            val runtimeDirector2 = m__m
            if (runtimeDirector2 == null || !runtimeDirector2.isRedirect(8)) {
                getInvocation("Login.SafePhone.BackButton").invoke(JSONObject(), null)
                return@setBackOnClickListener
            }
            runtimeDirector2.invocationDispatch(8, null, this@BindSafePhoneLayout, it)
        }
        return contentBody
    }

    /**
     * This is called after a successful captcha request. It moves focus to the code field, starts
     * its countdown, and hides the keyboard. The context must be an Activity or the cast throws.
     */
    fun startTiming() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }
        if (mLlCode != null) {
            mLlCode!!.requestFocus()
        }
        if (mLlCode != null) {
            mLlCode!!.startTiming()
        }
        Tools.hideKeyboard(context as Activity)
    }

    /**
     * Setting the phone text runs the phone TextWatcher, so the code button's state follows the
     * new number unless a countdown is running.
     */
    fun setPhoneAndCode(phone: String, code: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, phone, code)
            return
        }
        if (mLlphone != null) {
            mLlphone!!.setText(phone)
        }
        if (mLlCode != null) {
            mLlCode!!.setText(code)
        }
        if (mLlCode != null) {
            mLlCode!!.requestFocus()
        }
    }

    interface ActionListener {
        fun onEnterGame(mobile: String?, captcha: String?)
        fun onCaptcha(mobile: String?)
    }

}
