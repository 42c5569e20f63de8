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

import org.json.JSONObject

/**
 * 游客绑定手机布局
 */

class GuestBindPhoneLayout : SimpleLayout {
    var mLlphone : InputLayout? = null
    var mLlCode :InputLayout ?= null
    constructor(context: Context, notice : String = "",
                back : Boolean = false,
                bottom : Boolean = true,
                buttonText : String = ""):super(context, false, back, true, -2, notice, bottom, buttonText){

    }
    /**
     * 开始计时
     */
    fun startTiming(count : Int = 60){
        // Focus moves to the code field before the keyboard is hidden, so the user lands on the
        // field they need to fill next.
        mLlCode?.requestFocus()
        mLlCode?.startTiming(count)
        // The cast assumes the layout was built from an Activity context; any other context throws
        // here.
        Tools.hideKeyboard(context as Activity)
    }

    /**
     * 重置验证码
     */
    fun resetCaptcha(){
        mLlCode?.text = ""
    }

    fun setPhoneAndCode(phone : String, code : String?){
        mLlphone?.text=phone
        mLlCode?.text=code
        mLlCode?.requestFocus()
    }

    override fun getContentView(vararg exts: Any?): View {
        val content  = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT)
        val tvTitle = TextView(context)
        tvTitle.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_32).toFloat())
        tvTitle.text = MDKTools.getString("guest_bind_phone_notice")
        content.addView(tvTitle)

        //手机号码
        mLlphone = InputLayout(context, InputLayout.TYPE_PHONE, MDKTools.getString("input_phone_number_bind"), 6)
        mLlphone?.setFinishInputListener(object : TimeEditorActionListener(){
            override fun onSingleEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                //检查数据合法性 手机号
                if (v != null && v.text != null && v.text.length == 11 && mLlCode?.isOnTime != true){
                    val globalEcommercePhoneCodeButtonJson = JSONObject()
                    //传手机号
                    globalEcommercePhoneCodeButtonJson.put("phone", mLlphone?.text)
                    getInvocation("Login.PhoneBind.GetCaptchaButton")
                            .invoke(globalEcommercePhoneCodeButtonJson, object : INormalCallback {
                                override fun onSuccess(message: String) {
                                    var time = 60
                                    try {
                                        // A message that is not a whole number leaves the
                                        // countdown at the 60-second default; the parse error is
                                        // swallowed.
                                        time = Integer.parseInt(message)
                                    } catch (e: Exception) {
                                    }

                                    startTiming(time)
                                }

                                override fun onFailed(code: Int, e: Exception) {
                                }

                            })
                }

                // Returning false lets the default editor action (such as moving focus or closing
                // the keyboard) still run.
                return false
            }

        })
        // The cast fails if InputLayout has no LinearLayout.LayoutParams set before it is added to
        // this vertical container.
        val paramsLL = mLlphone?.layoutParams as LinearLayout.LayoutParams
        paramsLL.topMargin = getPx(24)
        mLlphone?.setInputListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            //手机号为11位时，获取验证码才可以点击
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // While the countdown runs the code button stays disabled, so phone edits must not
                // re-enable it. The !! throws if mLlCode is still null, which cannot happen once
                // getContentView has finished.
                if (mLlCode?.isOnTime!!){
                    return
                }
                // Only an exactly 11-character phone number enables the code button; any other
                // length, including empty, greys it out and blocks clicks.
                if (TextUtils.isEmpty(s) || s.length != 11) {
                    mLlCode?.tvCode?.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_DEFAULT)
                    mLlCode?.tvCode?.isClickable = false
                } else {
                    mLlCode?.tvCode?.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)
                    mLlCode?.tvCode?.isClickable = true
                }
            }
        })
        content.addView(mLlphone)
        mLlCode = InputLayout(context, InputLayout.TYPE_CODE, MDKTools.getString("passport_input_code_number"))
        content.addView(mLlCode)
        val paramsCode = mLlCode?.layoutParams as LinearLayout.LayoutParams
        paramsCode.topMargin = ScreenUtils.getDesignPx(context,16f)
        mLlCode?.requestLayout()
        //获取验证码
        mLlCode?.setCodeClickListener(object : TimeClickListener(){
            override fun onSingleClick(v: View?) {
                val globalEcommercePhoneCodeButtonJson = JSONObject()
                //传手机号
                globalEcommercePhoneCodeButtonJson.put("phone", mLlphone?.text)
                getInvocation("Login.PhoneBind.GetCaptchaButton")
                        .invoke(globalEcommercePhoneCodeButtonJson, object : INormalCallback {
                            override fun onSuccess(message: String) {
                                var time = 60
                                try {
                                    time = Integer.parseInt(message)
                                } catch (e: Exception) {
                                }

                                startTiming(time)
                            }

                            override fun onFailed(code: Int, e: Exception) {
                            }

                        })
            }

        })
        mLlCode?.setFinishInputListener { v, actionId, event ->
            //验证输入合法性 验证码
            if (mLlCode?.text != null && mLlCode?.text?.length==6){
                val globalEcommerceLoginButtonJson = JSONObject()
                //传手机号
                globalEcommerceLoginButtonJson.put("phone", mLlphone?.text)
                //传验证码
                globalEcommerceLoginButtonJson.put("captcha", mLlCode?.text)
                getInvocation("Login.PhoneBind.BindButton")
                        .invoke(globalEcommerceLoginButtonJson, null)
            }
            false
        }

        mLlCode?.setTimeFinishListener {
            // When the countdown ends, the button becomes clickable again only if the phone field
            // still holds 11 characters.
            if (!TextUtils.isEmpty(mLlphone?.text) && mLlphone?.text?.length == 11) {
                mLlCode?.tvCode?.isClickable = true
            }
        }

        // The code button starts disabled because the phone field is empty at creation.
        mLlCode?.tvCode?.isClickable = false

        val guestBindButton = MainStyleButton(context)
        val bindBtn = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getDesignPx(context,78f))
        bindBtn.topMargin = getPx(24)
        guestBindButton.layoutParams = bindBtn
        // The bind button sends the phone and captcha without the length checks used on the
        // keyboard path.
        guestBindButton.setOnClickListener({ v ->
            val globalEcommerceLoginButtonJson = JSONObject()
            //传手机号
            globalEcommerceLoginButtonJson.put("phone", mLlphone?.text)
            //传验证码
            globalEcommerceLoginButtonJson.put("captcha", mLlCode?.text)
            getInvocation("Login.PhoneBind.BindButton")
                    .invoke(globalEcommerceLoginButtonJson, null)

        })
        guestBindButton.text =MDKTools.getString("bind")
        content.addView(guestBindButton)
        // Closing is reported through the replaceable UI invocation rather than handled here.
        setCloseOnClickListener({ v ->
            getInvocation("Login.PhoneBind.CloseButton")
                    .invoke(JSONObject(), null)
        })
        return content
    }

    override fun getElementsManager(): IElementsManager {
        // Elements are looked up under the same "Login.PhoneBind" prefix used by every invocation
        // in this layout.
        return ReplaceableUIManager.getInterfaceEvent("Login.PhoneBind")
                .elementsManager()
    }

    interface ActionListener{
        fun onCaptcha(mobile : String)
        fun onEnterGame(mobile : String , captcha : String)
    }
}
