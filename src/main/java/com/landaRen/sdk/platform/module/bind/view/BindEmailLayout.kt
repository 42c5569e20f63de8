package com.landaRen.sdk.platform.module.bind.view

import android.app.Activity
import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.InputLayout
import com.landaRen.sdk.platform.common.view.MainStyleButton
import com.landaRen.sdk.platform.common.view.SimpleLayout
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.bind.BindManager
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.StringUtils
import com.landaRen.support.utils.Tools
import com.landaRen.support.view.TimeClickListener
import com.landaRen.support.view.TimeEditorActionListener
import com.landaren.combo.font.ComboFontManager

class BindEmailLayout
constructor(
    context: Context, typeParams: Int,
    isLogin: Boolean = true, smallHeight: Boolean = true
) :
    SimpleLayout(context, false, true, false,
        ViewGroup.LayoutParams.WRAP_CONTENT, isLogin, typeParams) {
    var type = -1
    var tvBind: TextView? = null
    var btMainStyle: MainStyleButton? = null
    var action: Action? = null
    var tvNotice: TextView? = null
    var emailInput: InputLayout? = null
    var sendCaptchaInput: InputLayout? = null

    fun setMainStyleListener(listener: View.OnClickListener) {
        btMainStyle?.setOnClickListener(object : TimeClickListener() {
            override fun onSingleClick(v: View) {
                listener.onClick(v)
            }
        })
    }

    fun setFindPwdListener(listener: View.OnClickListener) {
        tvBind?.setOnClickListener(listener)
    }

    override fun getContentView(vararg exts: Any?): View {
        // exts[0] and exts[1] are cast unchecked, so the superclass must pass isLogin and
        // typeParams in that order; any other order or type throws ClassCastException.
        val isLogin = exts[0] as Boolean
        type = exts[1] as Int
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        tvNotice = TextView(context)
        tvNotice!!.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        tvNotice!!.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        tvNotice!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_32).toFloat())
        layout.addView(tvNotice)

        // The captcha field exists only for single-password registration with email captcha
        // enabled; elsewhere sendCaptchaInput stays null and startTiming does nothing.
        if (type == TYPE_EMAIL_SINGLE_PASSWORD &&
            MDKConfig.getInstance().getInitConfig().enableEmailCaptcha &&
            !isLogin) {
            sendCaptchaInput = InputLayout(
                context,
                InputLayout.TYPE_CODE,
                MDKTools.getString("captcha_mail_empty")
            )
            (sendCaptchaInput!!.layoutParams as LinearLayout.LayoutParams).topMargin = getPx(20)
            layout.addView(sendCaptchaInput)
            sendCaptchaInput?.tvCode?.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)
            sendCaptchaInput?.tvCode?.isClickable = true
            sendCaptchaInput?.setCodeClickListener {
                action?.sendCode()
            }
        }

        // The key is resolved once to the email prompt string.
        var hint: String = MDKTools.getString("input_mi_email")
        if (type == TYPE_EMAIL_SINGLE_PASSWORD) {
            hint = MDKTools.getString("input_password")
        }
        // The same type test as above is repeated, so the hint chosen there always matches the
        // field built here.
        if (type == TYPE_EMAIL_SINGLE_PASSWORD) {
            if (!isLogin) {
                emailInput = InputLayout(context, InputLayout.TYPE_PASSWORD, hint)
            } else {
                emailInput = InputLayout(context, InputLayout.TYPE_NONE, hint)
            }
            emailInput?.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            try {
                ComboFontManager.createTypeface(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (!isLogin) {
                // This replaces the earlier flags, not adds to them: the password shows in plain
                // text while registering.
                emailInput?.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
            }
            emailInput?.setMaxLength(50)
        } else {
            emailInput = InputLayout(context, InputLayout.TYPE_NONE, hint)
            emailInput?.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            emailInput?.setMaxLength(50)
        }
        emailInput?.setFinishInputListener(object : TimeEditorActionListener() {
            override fun onSingleEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // handle is never set, so false is returned and the editor still runs its default
                // IME action after inputFinish.
                var handle = false
                if (action != null) {
                    // emailInput is non-null here because the listener is attached only after the
                    // field is built.
                    action!!.inputFinish(emailInput!!.text)
                }
                return handle
            }
        })
        (emailInput?.layoutParams as LinearLayout.LayoutParams).topMargin = getPx(32)
        layout.addView(emailInput)

        btMainStyle = MainStyleButton(context)
        val params3 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            ScreenUtils.getDesignPx(context, 78f)
        )
        params3.topMargin = getPx(24)
        btMainStyle?.layoutParams = params3

        layout.addView(btMainStyle)

        // The double-password type skips the notice text and the forgotten-password link, and
        // always shows the bind label.
        if (type != TYPE_EMAIL_DOUBLE_PASSWORD) {
            if (type == TYPE_EMAIL) {
                tvNotice!!.text = MDKTools.getString(BindManager.instance.notice)
                btMainStyle?.setText(MDKTools.getString("next"))
            } else if (type == TYPE_EMAIL_SINGLE_PASSWORD) {
                if (isLogin) {
                    btMainStyle?.setText(MDKTools.getString("bind"))
                } else {
                    btMainStyle?.setText(MDKTools.getString("register_bind"))
                }
            }
            // 是否显示找回密码
            if (isLogin && type != TYPE_EMAIL) {
                tvBind = TextView(context)
                val params4 = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                val px = getPx(20)
                tvBind?.setPadding(px, px, px, px)
                run { params4.topMargin = getPx(15) }
                params4.gravity = Gravity.CENTER
                tvBind?.layoutParams = params4
                tvBind?.gravity = Gravity.CENTER
                tvBind?.text = MDKTools.getString("forget_pwd")
                // A packed ARGB int; a negative value is normal for opaque colours.
                tvBind?.setTextColor(-16727041)
                tvBind?.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_22).toFloat())

                layout.addView(tvBind)
            }
        } else {
            btMainStyle?.setText(MDKTools.getString("bind"))
        }
        return layout
    }

    /**
     * 设置提醒文本
     */
    fun setNoticeText(text: String, changeHeight: Boolean = false) {
        // Null is not accepted by the type, and an empty string leaves the old notice text
        // unchanged.
        if (TextUtils.isEmpty(text)) {
            return
        }
        tvNotice?.text = text
        val observer = tvNotice?.viewTreeObserver
        // Splitting must wait until layout gives tvNotice a width, so it runs in the next global
        // layout pass.
        observer?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so it runs once; the new text could trigger another layout and
                // call the split again.
                tvNotice?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                tvNotice?.text = StringUtils.autoSplitText(tvNotice);
            }
        })
    }

    /**
     * 开启计时
     */
    fun startTiming() {
        sendCaptchaInput?.requestFocus()
        sendCaptchaInput?.startTiming()
        // The context must be an Activity, or this cast throws ClassCastException.
        Tools.hideKeyboard(context as Activity)
    }


    interface Action {
        fun inputFinish(text: String?)
        fun sendCode()
    }

    // These values are compared with exts[1] in getContentView; any other value gives an email
    // field with no button text.
    companion object {
        const val TYPE_EMAIL = 1
        const val TYPE_EMAIL_SINGLE_PASSWORD = 2
        const val TYPE_EMAIL_DOUBLE_PASSWORD = 3
    }
}
