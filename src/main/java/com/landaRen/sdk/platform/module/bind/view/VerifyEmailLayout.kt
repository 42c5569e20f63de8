package com.landaRen.sdk.platform.module.bind.view

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener

import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.InputLayout
import com.landaRen.sdk.platform.common.view.MainStyleButton
import com.landaRen.sdk.platform.common.view.SimpleLayout
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.StringUtils
import com.landaRen.support.utils.Tools
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager

import org.json.JSONObject

/**
 * Email verification screen. The email passed in is forwarded to SimpleLayout and comes back as
 * exts[0] in getContentView, where it fills the hint text.
 */
class VerifyEmailLayout(context: Context, email: String, back: Boolean = false) :
    SimpleLayout(context, false ,back,false,WRAP_CONTENT,email) {

    private var mLlCode: InputLayout? = null

    /**
     * This is stored but not read anywhere in this class. All actions go through getInvocation
     * instead.
     */
    private var mListener: ActionListener? = null

    fun startTiming() {
        mLlCode?.requestFocus()
        mLlCode?.startTiming()
        // The cast to Activity will fail if this view is created with a non-Activity context.
        Tools.hideKeyboard(context as Activity)
    }

    override fun getContentView(vararg exts: Any): View {
        val rootView = LinearLayout(context)
        rootView.orientation = LinearLayout.VERTICAL
        rootView.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)

        val llTitle = TextView(context)
        llTitle.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        llTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_32).toFloat())
        llTitle.text = MDKTools.getString("login_bind_mobile_verify_mail")
        rootView.addView(llTitle)

        val llHint = TextView(context)
        llHint.setTextColor(UIConfigCenter.Colors.SUBTITLE_TEXT)
        llHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
        // This assumes the first extra is a String. Any other type would throw a
        // ClassCastException while the view is built.
        llHint.text = StringUtils.safeFormat(MDKTools.getString("tips_mail_capture"), exts[0] as String)
        val llpContent = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        llpContent.setMargins(0, getPx(16), 0, 0)
        llHint.layoutParams = llpContent
        rootView.addView(llHint)

        mLlCode = InputLayout(context, InputLayout.TYPE_CODE, MDKTools.getString("captcha_mail_empty"))
        rootView.addView(mLlCode)
        val llp = mLlCode?.layoutParams as LinearLayout.LayoutParams
        llp.topMargin = ScreenUtils.getDesignPx(context, 32f)
        mLlCode?.requestLayout()
        mLlCode?.setCodeClickListener(View.OnClickListener {
            //点击获取验证码
           getInvocation("Login.SafePhoneEmailVerify.GetCaptchaButton").invoke(JSONObject(), object : INormalCallback {
               override fun onSuccess(message: String) {
                   startTiming()
               }

               override fun onFailed(code: Int, e: Exception) {
               }
           })
        })

        mLlCode?.setFinishInputListener(OnEditorActionListener { v, actionId, event -> //验证
            if (mLlCode?.text?.length == 6) {
                //输入完成了
                val data = JSONObject()
                data.put("captcha",mLlCode?.text)
                // A null callback means the verify result is handled by whoever registered the
                // invocation, not by this view.
                getInvocation("Login.SafePhoneEmailVerify.VerifyButton").invoke(data,null)
            }
            false
        })

        // The code link is made clickable again when the countdown ends, so a new code can be
        // requested.
        mLlCode?.setTimeFinishListener {
            mLlCode?.tvCode?.isClickable = true
        }
        mLlCode?.tvCode?.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)
        // The link starts out clickable so the first code can be requested without waiting.
        mLlCode?.tvCode?.isClickable = true

        val verificationButton = MainStyleButton(context)
        val paramsVerificationButton =
            LinearLayout.LayoutParams(MATCH_PARENT, ScreenUtils.getDesignPx(context,78f))
        paramsVerificationButton.topMargin = getPx(32)
        verificationButton.layoutParams = paramsVerificationButton
        verificationButton.setOnClickListener {
            val data = JSONObject()
            data.put("captcha",mLlCode?.text)
            getInvocation("Login.SafePhoneEmailVerify.VerifyButton").invoke(data,null)
        }
        verificationButton.text = MDKTools.getString("verify_finish")
        rootView.addView(verificationButton)

        // The back and close buttons send events through the same invocation channel as the verify
        // button. Nothing is handled locally.
        setBackOnClickListener{
            //用户点击于返回按钮
            getInvocation("Login.SafePhoneEmailVerify.BackButton").invoke(JSONObject(),null)
        }

        setCloseOnClickListener{
            //用户点击于关闭
            getInvocation("Login.SafePhoneEmailVerify.CloseButton").invoke(JSONObject(),null)
        }

        return rootView
    }

    fun setListener(listener: ActionListener) {
        mListener = listener
    }

    interface ActionListener {
        fun onEnterGame(captcha: String?)
        fun onCaptcha()
    }

    /**
     * The element manager is keyed by the same "Login.SafePhoneEmailVerify" prefix used in the
     * invocation names above.
     */
    override fun getElementsManager(): IElementsManager {
        return ReplaceableUIManager.getInterfaceEvent("Login.SafePhoneEmailVerify").elementsManager()
    }
}
