package com.landaRen.sdk.platform.module.register.view

import android.app.Activity
import android.content.Context
import android.text.InputType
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
import com.landaRen.sdk.platform.constants.MdkDomain
import com.landaRen.sdk.platform.module.web.WebManager
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.Tools
import com.landaRen.support.view.TimeClickListener
import com.landaRen.support.view.TimeEditorActionListener
import com.landaren.combo.support.ToastUtils

/**
 * 手机号/邮箱注册登录方式
 */
@Deprecated(message = "请用PhoneRegisterLayout")
class RegisterLayout constructor(
    context: Context, @JvmField val isEmail: Boolean = false
) : SimpleLayout(context, false, true, false, -2, isEmail) {
    lateinit var resource: Map<String, String>

    var action: Action? = null

    /**
     * Both input listeners read this, although it is assigned only after the inputs are built.
     * That works because the listeners run on later user actions, never while the view is being
     * built.
     */
    lateinit var userAgreement: UserAgreementView

    @JvmField
    var mFirstInput: InputLayout? = null

    @JvmField
    var mSecondInput: InputLayout? = null


    /**
     * getCaptcha defaults to a no-op, so email-only implementations need not override it.
     */
    abstract class Action {

        open fun getCaptcha(number: String?) {

        }


        abstract fun otherWay()


        abstract fun login(number: String?, pwd: String?)
    }


    override fun getContentView(vararg elements: Any?): View {
        // The email flag is read from the first element and cast, so a caller that passes anything
        // other than a Boolean there gets a ClassCastException.
        val isEmail = elements[0] as Boolean
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        // This assigns the lateinit resource, and reading it before getContentView has run throws
        // UninitializedPropertyAccessException.
        resource = MDKConfig.getInstance().getCurrentGameResource(javaClass.name)
        layout.addView(createFirstInput(isEmail))
        layout.addView(createSecondInput(isEmail))

        userAgreement = UserAgreementView(context)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        userAgreement.layoutParams = layoutParams

        userAgreement.action = object : UserAgreementView.Action {

            override fun userAgreement() {
                WebManager.getInstance()
                    .load(MdkDomain.userAgreement, "", null, 2, MDKTools.getString("user_agreement"), false)
            }

            override fun privacy() {
                WebManager.getInstance()
                    .load(MdkDomain.privacyAgreement, "", null, 2, MDKTools.getString("privacy"), false)
            }
        }

        layout.addView(userAgreement)
        val registerButton = MainStyleButton(context)
        val b2params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, getPx(80)
        )
        registerButton.setOnClickListener(object : TimeClickListener() {
            override fun onSingleClick(v: View?) {
                // Login is attempted only when selected() returns false. Otherwise the
                // read-agreement toast is shown. The same branch is repeated in both password and
                // code finish listeners.
                if (!userAgreement.selected()) {
                    action?.login(mFirstInput?.getText(), mSecondInput?.getText())
                } else {
                    ToastUtils.show(MDKTools.getString("read_user_agreement_first"))
                }
            }
        })


        b2params.bottomMargin = ScreenUtils.getDesignPx(context, 8f)
        registerButton.layoutParams = b2params
        // For email with email captcha enabled, only the label changes to "next". The click still
        // calls login.
        if (isEmail && MDKConfig.getInstance().getInitConfig().enableEmailCaptcha) {
            registerButton.text = MDKTools.getString("next")
        } else {
            registerButton.text = MDKTools.getString("register_login")
        }

        layout.addView(registerButton)
        return layout
    }

    fun startTiming() {
        mSecondInput?.startTiming()

        mSecondInput?.requestFocus()

        // The context is cast to Activity, so a non-Activity context throws here.
        Tools.hideKeyboard(context as Activity)
    }

    private fun createFirstInput(isEmail: Boolean): InputLayout {
        return if (isEmail) {
            mFirstInput = InputLayout(
                context, InputLayout.TYPE_NONE, MDKTools.getString("input_email"),
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            )
            mFirstInput?.setMaxLength(50)
            mFirstInput as InputLayout
        } else {
            mFirstInput = InputLayout(
                context,
                InputLayout.TYPE_PHONE,
                MDKTools.getString("input_phone_number_bind"),
                6
            )
            mFirstInput?.setFinishInputListener(object : TimeEditorActionListener() {
                override fun onSingleEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // 输入满 11 位手机号且未在倒计时中时自动获取验证码
                    if (v?.text != null && v.text?.length == 11) {
                        // A new captcha is not requested while the countdown is running. A missing
                        // second input counts as not counting down.
                        if (mSecondInput == null || !mSecondInput!!.isOnTime()) {
                            action?.getCaptcha(mFirstInput?.getText())
                        }
                    }
                    // Returning false leaves the editor action unconsumed.
                    return false
                }
            })
            setInputFilter(mFirstInput, object : SimpleLayout.InputListener {
                override fun onTextChanged(text: String) {
                    // While the countdown runs, the code button is left alone, so typing cannot
                    // re-enable it early.
                    if (mSecondInput != null && !mSecondInput!!.isOnTime()) {
                        // The button is enabled and highlighted only at exactly 11 characters. For
                        // example, 10 or 12 characters leave it grey and unclickable.
                        if (TextUtils.isEmpty(text) || text.length != 11) {
                            mSecondInput?.tvCode?.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_DEFAULT)
                            mSecondInput?.tvCode?.isClickable =false
                        } else {

                            mSecondInput?.tvCode?.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)
                            mSecondInput?.tvCode?.isClickable =true
                        }
                    }
                }
            })


            mFirstInput as InputLayout
        }
    }

    private fun createSecondInput(isEmail: Boolean): InputLayout {
        val layoutParams: LinearLayout.LayoutParams
        return if (isEmail) {
            mSecondInput = InputLayout(
                context, InputLayout.TYPE_PASSWORD, MDKTools.getString("input_password")
            )
            mSecondInput?.setFinishInputListener { _: TextView?, _: Int, _: KeyEvent? ->
                if (!userAgreement.selected()) {
                    action?.login(mFirstInput?.getText(), mSecondInput?.text)
                } else {
                    ToastUtils.show(MDKTools.getString("read_user_agreement_first"))
                }
                return@setFinishInputListener false
            }
            // This assumes the input already has LinearLayout.LayoutParams. A null or other type
            // throws. requestLayout applies the new top margin.
            layoutParams = mSecondInput?.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = ScreenUtils.getDesignPx(context, 20f)
            mSecondInput?.requestLayout()
            mSecondInput as InputLayout

        } else {
            mSecondInput = InputLayout(
                context,
                InputLayout.TYPE_CODE,
                MDKTools.getString("passport_input_code_number")
            )
            mSecondInput?.setFinishInputListener { _: TextView?, _: Int, _: KeyEvent? ->
                // 验证码需为 6 位
                if (mSecondInput!!.getText().length != 6) {
                    return@setFinishInputListener false
                }
                if (!userAgreement.selected()) {
                    action?.login(mFirstInput?.getText(), mSecondInput?.getText())
                } else {
                    ToastUtils.show(MDKTools.getString("read_user_agreement_first"))
                }
                return@setFinishInputListener false
            }
            // When the countdown ends, the button becomes clickable again only if the first input
            // still holds 11 characters. Its colour is not changed here.
            mSecondInput?.setTimeFinishListener {
                if (!TextUtils.isEmpty(mFirstInput!!.getText())) {
                    if (mFirstInput!!.getText().length == 11) {
                        mSecondInput?.tvCode?.isClickable = true
                    }
                }
            }
            mSecondInput?.setCodeClickListener(object : TimeClickListener() {
                override fun onSingleClick(v: View?) {
                    action?.getCaptcha(mFirstInput?.getText())
                }
            })
            // The code button starts disabled until an 11-character number is entered.
            mSecondInput?.tvCode?.isClickable =false
            layoutParams = mSecondInput?.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = ScreenUtils.getDesignPx(context, 20f)
            mSecondInput?.requestLayout()
            mSecondInput as InputLayout
        }
    }
}
