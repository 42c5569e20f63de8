package com.landaRen.sdk.platform.module.register.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.InputLayout
import com.landaRen.sdk.platform.common.view.MainStyleButton
import com.landaRen.sdk.platform.common.view.SimpleLayout
import com.landaRen.sdk.platform.common.view.UserAgreementView
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.Tools
import com.landaRen.support.view.TimeClickListener
import com.landaRen.support.view.TimeEditorActionListener
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import org.json.JSONObject

/**中间layout*/
class PhoneRegisterLayout(context: Context) :
    SimpleLayout(context, false, true, false, -2, false) {

    private var mFirstInput: InputLayout? = null
    private var mSecondInput: InputLayout? = null
    lateinit var userAgreement: UserAgreementView
    lateinit var resource: Map<String, String>
    var action: Action? = null

    abstract class Action {
        open fun getCaptcha(phone: String?) {
        }

        abstract fun login(first: String, second: String)
    }

    override fun getElementsManager(): IElementsManager {
        return ReplaceableUIManager.getInterfaceEvent(
            "Login.PhoneRegister"
        ).elementsManager()
    }

    override fun getContentView(vararg exts: Any?): View {
        val context = context
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        // Loaded before the inputs are built so getText and element overrides can read the "all"
        // resource map.
        resource = MDKConfig.getInstance().getCurrentGameResource("all")
        //输入框
        linearLayout.addView(createFirstInput())
        linearLayout.addView(createSecondInput())
        //用户协议
        userAgreement = UserAgreementView(context)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        userAgreement.layoutParams = params
        userAgreement.action = object : UserAgreementView.Action {
            override fun privacy() {
                getInvocation("Login.PhoneRegister.UserPrivacy").invoke(JSONObject(), null)
            }

            override fun userAgreement() {
                getInvocation("Login.PhoneRegister.UserAgreement").invoke(JSONObject(), null)
            }

        }
        linearLayout.addView(userAgreement)
        userAgreement.setOnIconSelectListener {
            getInvocation("Login.PhoneRegister.UserAgreementCheckBox").invoke(
                JSONObject().apply {
                    // The listener fires before the check state flips, so the inverse of the
                    // current selection is sent as the new value.
                    put("checked", !userAgreement.selected())
                },
                null)
        }
        //登陆按钮
        val loginButton = MainStyleButton(context)
        val loginParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getPx(78)
        )
        // TimeClickListener drops rapid repeat taps, so one press sends one register request.
        loginButton.setOnClickListener(object : TimeClickListener() {
            override fun onSingleClick(v: View?) {
                getInvocation("Login.PhoneRegister.RegisterAndLoginButton").invoke(
                    JSONObject().apply {
                        // Either field may be null if the inputs were never built; the invocation
                        // then receives no phone or captcha value.
                        put("phone", mFirstInput?.getText())
                        put("captcha", mSecondInput?.getText())
                    },
                    null)
            }

        })
        loginParams.bottomMargin = ScreenUtils.getDesignPx(context, 8f)
        loginButton.layoutParams = loginParams
        loginButton.text = getText("Login.PhoneRegister.RegisterAndLoginButton")
        linearLayout.addView(loginButton)
        setBackOnClickListener {
            getInvocation("Login.PhoneRegister.BackButton").invoke(JSONObject(), null)
        }
        setCloseOnClickListener {
            getInvocation("Login.PhoneRegister.CloseButton").invoke(JSONObject(), null)
        }

        return linearLayout
    }

    private fun createFirstInput(): InputLayout {
        mFirstInput = InputLayout(
            context, InputLayout.TYPE_PHONE, MDKTools.getString("input_phone_number_bind"),
            6
        )

        mFirstInput?.setFinishInputListener(object : TimeEditorActionListener() {
            override fun onSingleEditorAction(
                v: TextView?,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                // Requesting a code on the keyboard action needs exactly 11 characters; shorter or
                // longer input does nothing.
                if (v?.text?.length == 11) {
                    // No new code is requested while the countdown from a previous request is
                    // still running.
                    if (mSecondInput == null || !mSecondInput!!.isOnTime()) {
                        getInvocation("Login.PhoneRegister.GetCaptchaButton").invoke(
                            JSONObject().apply {
                                put("phone", mFirstInput?.getText())
                            },
                            FirstInputCaptchaCallback(this@PhoneRegisterLayout))
                    }
                }
                // Returning false lets the editor go on with its default action handling.
                return false
            }

        })
        setInputFilter(mFirstInput, object : SimpleLayout.InputListener {
            override fun onTextChanged(text: String) {
                // While the countdown runs the code button state is left alone, so typing cannot
                // re-enable it mid-timer.
                if (mSecondInput != null && !mSecondInput!!.isOnTime()) {
                    // Example: 11 characters turns the code button to the pressed colour and makes
                    // it clickable; 10 or 12 disables it.
                    if (!TextUtils.isEmpty(text) && text.length == 11) {
                        mSecondInput?.tvCode?.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)
                        mSecondInput?.tvCode?.isClickable = true
                    } else {
                        mSecondInput?.tvCode?.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_DEFAULT)
                        mSecondInput?.tvCode?.isClickable = false
                    }
                }
            }
        })
        return mFirstInput!!
    }

    private fun createSecondInput(): InputLayout {
        mSecondInput = InputLayout(
            context, InputLayout.TYPE_CODE,
            MDKTools.getString("passport_input_code_number")
        ).apply {
            setFinishInputListener { _, _, _ ->
                if (mSecondInput!!.getText().length != 6) {
                    false
                } else {
                    getInvocation("Login.PhoneRegister.RegisterAndLoginButton").invoke(
                        JSONObject().apply {
                            put("phone", mFirstInput?.getText())
                            put("captcha", mSecondInput?.getText())
                        },
                        null)
                    false
                }
            }
        }
        // When the countdown ends the button comes back only if the phone field still holds 11
        // characters.
        mSecondInput?.setTimeFinishListener {
            if (!TextUtils.isEmpty(mFirstInput!!.getText()) && mFirstInput!!.getText().length == 11) {
                mSecondInput?.tvCode?.isClickable = true
            }
        }
        mSecondInput?.setCodeClickListener(object : TimeClickListener() {
            override fun onSingleClick(v: View?) {
                getInvocation("Login.PhoneRegister.GetCaptchaButton").invoke(
                    JSONObject().apply {
                        put("phone", mFirstInput?.getText())
                    },
                    SecondInputCaptchaCallback(this@PhoneRegisterLayout))
            }
        })
        // Starts disabled because the phone field is empty when the layout is first built.
        mSecondInput?.tvCode?.isClickable = false
        val layoutParams: LinearLayout.LayoutParams =
            mSecondInput?.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = ScreenUtils.getDesignPx(context, 20f)
        // Needed so the changed top margin takes effect on the already attached params.
        mSecondInput?.requestLayout()
        return mSecondInput!!
    }

    /**
     * Called after a code is sent: starts the countdown, moves focus to the code field and hides
     * the keyboard.
     */
    fun startTiming() {
        mSecondInput?.startTiming()
        mSecondInput?.requestFocus()
        // The cast throws if this layout was built with a context that is not an Activity.
        Tools.hideKeyboard(context as Activity)
    }
}
