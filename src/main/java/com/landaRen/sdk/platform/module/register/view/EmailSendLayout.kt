package com.landaRen.sdk.platform.module.register.view

import android.app.Activity
import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.InputLayout
import com.landaRen.sdk.platform.common.view.MainStyleButton
import com.landaRen.sdk.platform.common.view.SimpleLayout
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.StringUtils
import com.landaRen.support.utils.Tools
import com.landaRen.support.view.TimeClickListener
import com.landaRen.support.view.TimeEditorActionListener

/**
 * 验证码登陆等待界面
 */
class EmailSendLayout(context: Context, smallHeight: Boolean = true) :
    SimpleLayout(
        context,
        false,
        true,
        if (smallHeight) ScreenUtils.getSmallHeight(context) else ScreenUtils.getLayoutHeight(context)
    ) {

    // 提示文本
    var tvNotice: TextView? = null

    // 输入框
    var emailInput: InputLayout? = null

    var btMainStyle: MainStyleButton? = null

    /**
     * Receives input-finished and resend-code events; when null, both are ignored.
     */
    var action: Action? = null

    /**
     * Only effective after getContentView has created the button; before that the listener is
     * dropped.
     */
    fun setMainStyleListener(listener: View.OnClickListener) {
        btMainStyle?.setOnClickListener(listener)
    }

    override fun getContentView(vararg exts: Any): View {

        // 垂直布局
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        var params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        params.setMargins(getPx(40), getPx(10), getPx(40), 0)
        layout.layoutParams = params
        // 上面文字描述
        tvNotice = TextView(context)
        var paramsText = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        tvNotice!!.layoutParams = paramsText
        // -0x99999a is the ARGB colour 0xFF666666, an opaque grey.
        tvNotice!!.setTextColor(-0x99999a)
        tvNotice!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_22).toFloat())
        layout.addView(tvNotice)

        // 输入框
        emailInput =
            InputLayout(context, InputLayout.TYPE_CODE, MDKTools.getString("captcha_mail_empty")).apply {
                setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            }
        emailInput?.setFinishInputListener(object : TimeEditorActionListener() {
            override fun onSingleEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returns false so the editor action is not consumed and the keyboard keeps its
                // default handling.
                action?.inputFinish(emailInput?.text)
                return false
            }
        })
        // Relies on InputLayout already having LinearLayout.LayoutParams when constructed; the
        // margin is set on that object in place.
        val paramInput = emailInput!!.layoutParams as LinearLayout.LayoutParams
        paramInput.topMargin = getPx(32)
        emailInput?.tvCode?.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)
        emailInput?.tvCode?.isClickable = true
        emailInput?.setCodeClickListener(object : TimeClickListener() {
            override fun onSingleClick(view: View?) {
                action?.sendCode()
            }
        })
        layout.addView(emailInput)

        // 按钮
        btMainStyle = MainStyleButton(context)
        val paramButton = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            ScreenUtils.getDesignPx(context, 78f)
        )
        paramButton.topMargin = getPx(40)
        btMainStyle?.layoutParams = paramButton
        layout.addView(btMainStyle)
        btMainStyle?.setText(MDKTools.getString("register_login"))

        return layout
    }

    fun startTiming() {
        // 这边输入框开始倒计时
        emailInput?.requestFocus()
        emailInput?.startTiming()
        // 隐藏键盘
        Tools.hideKeyboard(context as Activity)
    }

    fun setNoticeText(text: String, changeHeight: Boolean = false) {
        // Null or empty text is ignored, so the previous notice stays on screen.
        if (TextUtils.isEmpty(text)) {
            return
        }
        tvNotice?.text = text
        if (changeHeight) {
            // Runs after layout so lineCount reflects the new text; two or more lines grow the
            // panel to 9/10 of the layout height, e.g. 1000 px gives 900 px. A single line never
            // shrinks it back.
            tvNotice?.post {
                if (tvNotice!!.lineCount >= 2) {
                    setBgHeight(ScreenUtils.getLayoutHeight(context) * 9 / 10)
                }
            }
        }
        // Registered on every call, after the text is set; it removes itself on the first layout
        // pass, then rewraps the text with StringUtils.autoSplitText once the view has a width.
        tvNotice?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                tvNotice?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                tvNotice?.text = StringUtils.autoSplitText(tvNotice)
            }
        })
    }

    interface Action {
        /**
         * 输入完成
         *
         * @param text 输入框内容
         */
        fun inputFinish(text: String?)

        /**
         * 点击再次接收验证码
         */
        fun sendCode()
    }
}
