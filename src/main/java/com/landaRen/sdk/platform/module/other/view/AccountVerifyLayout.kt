package com.landaRen.sdk.platform.module.other.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torvinor.support.base.Icon
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.view.InputLayout
import com.landaRen.sdk.platform.common.view.MainStyleButton
import com.landaRen.sdk.platform.common.view.SimpleLayout
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.view.TimeClickListener
import com.landaRen.support.view.ViewUtils
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import org.json.JSONObject

class AccountVerifyLayout(
    context: Context,
    private val type: Int,
    private val phone: String,
    private val isLeftBtn: Boolean
) : SimpleLayout(
        context,
        false,
        Icon.getIcon("sdk/img/nav_help_default.png"),
        Icon.getIcon("sdk/img/nav_help_pressed.png"),
        28,
        28,
        true,
        isLeftBtn,
        type,
        phone
) {

    var captchaInput: InputLayout? = null
    var switchListener: () -> Unit = {}
    var getCodeListener: () -> Unit = {}
    var enterGameListener: (String) -> Unit = {}

    override fun getContentView(vararg exts: Any?): View {
        // exts are the extra constructor arguments: isLeftBtn, type, phone
        val type = exts[1] as Int
        // The casts assume SimpleLayout passes isLeftBtn, type and phone in that order. If the
        // order changes, these throw ClassCastException when the content view is built.
        val phone = exts[2] as String
        val leftBtn = exts[0] as Boolean
        val contentLayout = LinearLayout(context)
        contentLayout.orientation = LinearLayout.VERTICAL
        val layoutParams =
            LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            )
        contentLayout.layoutParams = layoutParams

        // Every label, hint and action is looked up under the "Login.NewDeviceVerify" prefix, the
        // same key that getElementsManager uses, so a renamed key breaks text and handlers
        // together.
        val title = getText("Login.NewDeviceVerify.Notice")
        val tvTitle =
            ViewUtils.createTextViewPX(
                    context,
                    getPx(Text.SIZE_32),
                    UIConfigCenter.Colors.TITLE_TEXT,
                    title
            )
        val titleLayout =
            LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            )
        tvTitle.layoutParams = titleLayout
        contentLayout.addView(tvTitle)

        val tips = getText("Login.NewDeviceVerify.VerifyTip")
        val tvTips =
            ViewUtils.createTextViewPX(
                    context,
                    getPx(Text.SIZE_28),
                    UIConfigCenter.Colors.SUBTITLE_TEXT,
                    tips
            )
        val tipsLayout =
            LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            )
        tipsLayout.setMargins(0, getPx(16), 0, 0)
        tvTips.layoutParams = tipsLayout
        contentLayout.addView(tvTips)

        val captchaInputHint = getHintText("Login.NewDeviceVerify.CaptchaInput")
        captchaInput = InputLayout(context, InputLayout.TYPE_CODE, captchaInputHint)

        captchaInput?.tvCode?.setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)

        // Pressing the keyboard's finish action sends the same "captcha" payload as the verify
        // button. Returning false lets the editor go on with its default handling of the action.
        captchaInput?.setFinishInputListener(
                TextView.OnEditorActionListener { v, actionId, event ->
                    val jsonObject = JSONObject()
                    // A null captchaInput text is still put under "captcha", so the receiver must
                    // cope with a missing or empty code.
                    jsonObject.put("captcha", captchaInput?.getText())
                    getInvocation(
                            "Login.NewDeviceVerify.VerifyButton"
                    )
                        .invoke(jsonObject, null)
                    false
                }
        )

        // The countdown starts only after the request succeeds. On failure nothing happens, so the
        // code button stays usable and the user can try again.
        captchaInput?.tvCode?.setOnClickListener(object : TimeClickListener() {
            override fun onSingleClick(v: View?) {
                val jsonObject = JSONObject()
                getInvocation(
                        "Login.NewDeviceVerify.GetCaptchaButton"
                )
                    .invoke(
                            jsonObject,
                            object : INormalCallback {
                                override fun onSuccess(message: String) {
                                    // This runs inside the callback, so the timing starts on
                                    // whatever thread onSuccess is delivered on.
                                    startTime()
                                }

                                override fun onFailed(
                                    code: Int,
                                    e: Exception
                                ) {
                                }
                            }
                    )
            }
        })

        val captchaInputLayout =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPx(80))
        // The params object is attached before its margins are set. This works because the view
        // keeps the same instance, so the later margins still apply when it is added.
        captchaInput?.layoutParams = captchaInputLayout
        captchaInputLayout.setMargins(0, getPx(24), 0, 0)
        contentLayout.addView(captchaInput)

        val button = MainStyleButton(context)
        button.text = getText("Login.NewDeviceVerify.VerifyButton")
        val buttonLayout =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPx(80))
        button.layoutParams = buttonLayout
        // This follows the same pattern as above: the margins are set on params the button already
        // holds.
        buttonLayout.setMargins(0, getPx(24), 0, 0)
        button.setOnClickListener {
            val jsonObject = JSONObject()
            jsonObject.put("captcha", captchaInput?.getText())
            getInvocation("Login.NewDeviceVerify.VerifyButton")
                .invoke(jsonObject, null)
        }
        contentLayout.addView(button)

        val mContext = context
        val fontPath = ComboFontManager.getFontEntirePath(mContext)
        // 设置字体
        if (!TextUtils.isEmpty(fontPath)) {
            try {
                val tf: Typeface? = ComboFontManager.createTypeface(mContext)
                ComboFontManager.applyFont(contentLayout, fontPath, tf)
            } catch (e: java.lang.Exception) {
                LogUtils.d(e.message)
            }
        }

        // The header's close button is reused as the "encounter problem" entry instead of
        // dismissing the layout.
        setCloseOnClickListener {
            getInvocation("Login.NewDeviceVerify.EncounterProblemButton")
                .invoke(JSONObject(), null)
        }
        return contentLayout
    }

    /**
     * This is public so the countdown can also be started from outside, not only from the code
     * button callback.
     */
    fun startTime() {
        captchaInput?.startTiming()
    }

    override fun getElementsManager(): IElementsManager {
        return ReplaceableUIManager.getInterfaceEvent("Login.NewDeviceVerify").elementsManager()
    }
}
