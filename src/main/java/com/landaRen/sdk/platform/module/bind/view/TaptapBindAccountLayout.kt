package com.landaRen.sdk.platform.module.bind.view

import android.content.Context
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener

import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.InputLayout
import com.landaRen.sdk.platform.common.view.MainStyleButton
import com.landaRen.sdk.platform.common.view.SimpleLayout
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaren.combo.font.ComboFontManager

/**
 * Bind form with an account field, a password field, a forgot-password link and a confirm button.
 * Closing is off and back is on, so the user can only leave through the back control.
 */
class TaptapBindAccountLayout @JvmOverloads constructor(
    context: Context
       ) : SimpleLayout(context, false, true, false, -2) {

    private lateinit var mIlAccount: InputLayout
    private lateinit var mIlPassword: InputLayout

    override fun getContentView(): View {

        parent.background =
            DrawableUtils.createNinePatch(context, Icon.getIconPath("sdk/img/m_alert_bg_primary_default.png"))

        val rootView = LinearLayout(context)
        rootView.orientation = LinearLayout.VERTICAL
        rootView.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

        mIlAccount = InputLayout(context, InputLayout.TYPE_NONE, MDKTools.getString("input_account"))
        // Both fields cap input at 50 characters.
        mIlAccount.setMaxLength(50)
        mIlAccount.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)

        //添加用户名行
        rootView.addView(mIlAccount)

        //添加密码行
        mIlPassword = InputLayout(context, InputLayout.TYPE_NONE, MDKTools.getString("input_password"))
        mIlPassword.setMaxLength(50)

        try {
            // This call's result is thrown away. A failure here is only logged, so the form is
            // still built.
            ComboFontManager.createTypeface(context)
        } catch (e: Exception) {
            LogUtils.d("getContentView",e)
        }

        // Pressing the keyboard action on the password field binds just like the confirm button.
        // Returning false leaves the default IME handling in place, so the keyboard is still
        // processed as usual.
        mIlPassword.setFinishInputListener(OnEditorActionListener { v, actionId, event -> //绑定
            listener?.let {
                val accountText: String = mIlAccount.text
                val passwordText: String = mIlPassword.text
                it.onBind(accountText, passwordText)
            }
            false
        })
        // This cast works only because InputLayout already carries LinearLayout params. Changing
        // the parent type would throw here.
        val mLayoutParams : LinearLayout.LayoutParams = mIlPassword.layoutParams as LinearLayout.LayoutParams
        mLayoutParams.topMargin = ScreenUtils.getDesignPx(context, 20f)
        mIlPassword.requestLayout()
        // The characters are masked by the transformation method, not the input type. The text
        // returned for binding stays plain.
        mIlPassword.input.transformationMethod = PasswordTransformationMethod.getInstance()
        rootView.addView(mIlPassword)
        rootView.addView(createCenterView())
        rootView.addView(createConfirmButton())
        return rootView
    }

    private fun createConfirmButton(): MainStyleButton {
        val button = MainStyleButton(context)

        button.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, getPx(80)).also {
            it.topMargin = ScreenUtils.getDesignPx(context, 36f)
        }
        button.text = MDKTools.getString("taptap_bind_confirm")
        button.setOnClickListener {
            listener?.let {
                val accountText: String = mIlAccount.text
                val passwordText: String = mIlPassword.text
                it.onBind(accountText, passwordText)
            }
        }
        return button
    }

    private fun createCenterView(): View {
        return createForgetPwd().apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).also {
                it.gravity = Gravity.RIGHT
            }
        }

    }

    private fun createForgetPwd(): TextView {
        val linkTv = TextView(context)
        linkTv.text = MDKTools.getString("forget_pwd")
        linkTv.setPadding(0, getPx(15), 0, getPx(15))
        linkTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getDesignPx(context, 24f).toFloat())
        linkTv.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)
        linkTv.setOnClickListener {
            this.listener?.let { it.onForgetPwd() }
        }

        return linkTv
    }

    /**
     * Set after construction through setBindListener, and null until then. Handlers read it at
     * click time, so a later set still applies.
     */
    private var listener: OnClickListener? = null

    fun setBindListener(listener: OnClickListener?) {
        this.listener = listener
    }

    interface OnClickListener {
        fun onBind(username: String, password: String)
        fun onForgetPwd()
    }
}
