package com.landaRen.sdk.platform.module.bind.view

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.InputLayout
import com.landaRen.sdk.platform.common.view.MainStyleButton
import com.landaRen.sdk.platform.common.view.SimpleLayout
import com.landaRen.sdk.platform.module.bind.BindManager
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.Tools
import com.landaRen.support.view.TimeClickListener
import com.landaRen.support.view.TimeEditorActionListener

/**
 * The notice, bottom and buttonText arguments reach getContentView as exts 0, 1 and 2 through
 * SimpleLayout.
 */
class BindPhoneLayout constructor(
        context: Context,
        notice: String = "",
        back: Boolean = false,
        bottom: Boolean = true,
        buttonText: String = "",
) : SimpleLayout(context, false, back, false, ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, notice, bottom, buttonText) {

    @JvmField
    var mListener: ActionListener? = null

    @JvmField
    var mLlphone: InputLayout? = null
    @JvmField
    var mLlCode: InputLayout? = null

    // exts: [0] notice text, [1] bottom flag, [2] button text
    override fun getContentView(vararg exts: Any?): View {
        val scrollView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        scrollView.addView(TextView(context).apply {
            setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_32).toFloat())
            text = MDKTools.getString(
                    if (TextUtils.isEmpty("${exts[0]}".toString())) {
                        BindManager.instance.notice
                    } else {
                        exts[0].toString()
                    }
            )
        })
        mLlphone = InputLayout(context, InputLayout.TYPE_PHONE,
                MDKTools.getString("input_phone_number_bind"),
                6).apply {
            setFinishInputListener(object : TimeEditorActionListener() {
                override fun onSingleEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // The captcha request fires only for an 11-character number and only while the
                    // code field's countdown is not running, so pressing the editor action again
                    // cannot re-request during the countdown.
                    if (v?.text?.length == 11 && mListener != null && mLlCode?.isOnTime!!.not()
                    ) {
                        mListener?.onCaptcha(mLlphone?.text)
                    }
                    return false;
                }
            })
        }
        // The cast assumes the InputLayout already carries LinearLayout.LayoutParams; any other
        // type throws ClassCastException.
        mLlphone?.layoutParams!!.let {
            it as LinearLayout.LayoutParams
            it.topMargin = getPx(24)
        }
        mLlphone?.setInputListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // While the countdown runs the code trigger's color and clickability are left
                // alone; the time-finish listener restores clickability once it ends.
                if (mLlCode?.isOnTime!!) {
                    return
                }
                // The code trigger becomes clickable only at exactly 11 characters; 10 or 12
                // characters turn it back to the default color and make it unclickable.
                if (!TextUtils.isEmpty(s) && s.length == 11) {
                    mLlCode?.tvCode?.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)
                    mLlCode?.tvCode?.isClickable = true
                } else {
                    mLlCode?.tvCode?.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_DEFAULT)
                    mLlCode?.tvCode?.isClickable = false
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        scrollView.addView(mLlphone)

        mLlCode = InputLayout(context, InputLayout.TYPE_CODE,
                MDKTools.getString("passport_input_code_number"))


        scrollView.addView(mLlCode)
        mLlCode?.layoutParams!!.let {
            it as LinearLayout.LayoutParams
            it.topMargin = ScreenUtils.getDesignPx(context, 16f)
        }
        mLlCode?.requestLayout()

        mLlCode?.setCodeClickListener(object : TimeClickListener() {
            override fun onSingleClick(v: View?) {
                mListener?.onCaptcha(mLlphone?.text)
            }
        })

        mLlCode?.setFinishInputListener { v, actionId, event ->
            if (mLlCode?.text?.length == 6) {
                mListener?.onEnterGame(mLlphone?.text, mLlCode?.text)
            }
            false
        }
        mLlCode?.setTimeFinishListener {
            if (!TextUtils.isEmpty(mLlphone?.text) && mLlphone?.text?.length == 11) {
                mLlCode?.tvCode?.isClickable = true
            }
        }
        // The code trigger starts unclickable because the phone field is empty until text is
        // entered.
        mLlCode?.tvCode?.isClickable = false
        scrollView.addView(MainStyleButton(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getDesignPx(context, 78f)).apply {
                topMargin = getPx(24)
            }
            id = ID_BIND
            setOnClickListener {
                mListener?.onEnterGame(mLlphone?.text, mLlCode?.text)
            }
            // Throws ClassCastException if the third extra is not a String, and a null extra fails
            // as well; an empty string selects the default "bind" label.
            text = if (TextUtils.isEmpty(exts[2] as String)) {
                MDKTools.getString("bind")
            } else {
                exts[2] as String
            }
        })

        return scrollView
    }

    fun startTiming() {
        mLlCode?.requestFocus()
        mLlCode?.startTiming()
        // Throws ClassCastException when this layout was built with a context that is not an
        // Activity.
        Tools.hideKeyboard(context as Activity)
    }

    /**
     * Focus moves to the code field after both fields are filled.
     */
    fun setPhoneAndCode(phone: String, code: String?) {
        mLlphone?.setText(phone)
        mLlCode?.setText(code)
        mLlCode?.requestFocus()
    }

    interface ActionListener {
        fun onEnterGame(mobile: String?, captcha: String?)
        fun onCaptcha(mobile: String?)
    }

    fun setListener(listener: ActionListener) {
        mListener = listener
    }

    companion object {
        const val ID_BIND = 1
        const val ID_BIND_EMAIL = 2
    }
}
