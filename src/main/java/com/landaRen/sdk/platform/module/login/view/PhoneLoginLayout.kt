/*
 * Builds the phone-and-captcha login screen as a vertical column: phone input, captcha input with
 * its send button, the agreement row, the enter button and a row of links to other login methods.
 * Each click checks at that moment whether a listener has been set. If so, the matching listener
 * method runs; otherwise the element "Login.PhoneLogin" plus the control's tag is invoked. Back
 * and close always go to their elements. The captcha countdown is started by startTiming, which
 * the element route calls after a successful send.
 */
package com.landaRen.sdk.platform.module.login.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.InputLayout
import com.landaRen.sdk.platform.common.view.MainStyleButton
import com.landaRen.sdk.platform.common.view.SimpleLayout
import com.landaRen.sdk.platform.common.view.UserAgreementView
import com.landaRen.support.utils.Tools
import com.landaRen.support.view.TimeClickListener
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import org.json.JSONObject

/**
 * Phone number and captcha login. Each control calls the "Login.PhoneLogin" element of the same
 * name; the deprecated PhoneLoginActivity sets an [ActionListener] instead.
 */
class PhoneLoginLayout @JvmOverloads constructor(context: Context, hasBack: Boolean = true) :
    SimpleLayout(context, false, hasBack, false, -2, false) {

    // Assigned from getContentView, which the super constructor runs: no initialisers here.
    private lateinit var phoneInput: InputLayout
    private lateinit var captchaInput: InputLayout
    private lateinit var userAgreement: UserAgreementView
    /**
     * It cannot be cleared once set, so every later click takes the listener route.
     */
    private lateinit var listener: ActionListener

    interface ActionListener {
        fun onEnterGame(phone: String, captcha: String)
        fun onCaptcha(phone: String)
        fun onGuest()
        fun onEmail()
        fun onUserAgreementClick()
        fun onUserPrivacyClick()
    }

    fun setListener(listener: ActionListener) {
        this.listener = listener
    }

    override fun getElementsManager(): IElementsManager {
        return ReplaceableUIManager.getInterfaceEvent(EVENT_ID).elementsManager()
    }

    private fun hasListener() = this::listener.isInitialized

    /**
     * Unlike the account screen, this helper takes an optional callback. Only the captcha button
     * passes one; every other call sends its JSON with none.
     */
    private fun invoke(tag: String, param: JSONObject = JSONObject(), callback: INormalCallback? = null) {
        getInvocation("$EVENT_ID.$tag").invoke(param, callback)
    }

    override fun getContentView(vararg exts: Any?): View {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        phoneInput = InputLayout(context, InputLayout.TYPE_PHONE, MDKTools.getString("input_phone_number"))
        layout.addView(phoneInput)
        captchaInput = InputLayout(context, InputLayout.TYPE_CODE, MDKTools.getString("passport_input_code_number"))
        captchaInput.setCodeClickListener(object : TimeClickListener() {
            override fun onSingleClick(v: View?) {
                // The phone text is read when the button is pressed and sent unchecked, even if it
                // is empty.
                val phone = phoneInput.getText()
                if (hasListener()) {
                    // This route does not start the countdown here; startTiming is public so the
                    // listener can call it.
                    listener.onCaptcha(phone)
                } else {
                    // The countdown starts only when the element reports success. On failure
                    // nothing changes on screen.
                    invoke("GetCaptchaButton", JSONObject().put("phone", phone), object : INormalCallback {
                        override fun onSuccess(message: String) {
                            startTiming()
                        }

                        override fun onFailed(code: Int, e: Exception) {
                        }
                    })
                }
            }
        })
        layout.addView(captchaInput)

        userAgreement = UserAgreementView(context)
        userAgreement.action = object : UserAgreementView.Action {
            override fun userAgreement() {
                if (hasListener()) listener.onUserAgreementClick() else invoke("UserAgreement")
            }

            override fun privacy() {
                if (hasListener()) listener.onUserPrivacyClick() else invoke("UserPrivacy")
            }
        }
        userAgreement.setOnIconSelectListener {
            if (!hasListener()) {
                // Nothing is sent on the listener route. The checked value is the negation of the
                // selected flag, as in isUserAgreementChecked.
                invoke("UserAgreementCheckBox", JSONObject().put("checked", !userAgreement.selected()))
            }
        }
        layout.addView(userAgreement)

        val enterButton = MainStyleButton(context)
        enterButton.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPx(78))
        enterButton.text = MDKTools.getString("enter_game")
        enterButton.setOnClickListener(object : TimeClickListener() {
            override fun onSingleClick(v: View?) {
                // Both texts go out as typed, with no format check in this view.
                val phone = phoneInput.getText()
                val captcha = captchaInput.getText()
                if (hasListener()) {
                    listener.onEnterGame(phone, captcha)
                } else {
                    invoke("EnterGameButton", JSONObject().put("phone", phone).put("captcha", captcha))
                }
            }
        })
        layout.addView(enterButton)

        val links = LinearLayout(context)
        links.orientation = LinearLayout.HORIZONTAL
        // AccountLoginButton maps to listener.onEmail. FlashLoginButton, TapTap and MiYouShe pass
        // null, so while a listener is set they do nothing and work only through their elements.
        links.addView(link("AccountLoginButton", "account_login") { listener.onEmail() })
        links.addView(link("FlashLoginButton", "login_local_phone", null))
        links.addView(link("GuestLoginButton", "fast_game") { listener.onGuest() })
        links.addView(link("TapTapLoginButton", "login_taptap", null))
        links.addView(link("MiYouSheLoginButton", "login_mys", null))
        layout.addView(links)

        setBackOnClickListener { invoke("BackButton") }
        setCloseOnClickListener { invoke("CloseButton") }
        return layout
    }

    /** A text button for element [tag]; hidden when the element is hidden. */
    private fun link(tag: String, textKey: String, old: (() -> Unit)?): TextView {
        val text = TextView(context)
        text.text = MDKTools.getString(textKey)
        text.setPadding(getPx(12), getPx(12), getPx(12), getPx(12))
        text.setOnClickListener(object : TimeClickListener() {
            override fun onSingleClick(v: View?) {
                if (hasListener()) old?.invoke() else invoke(tag)
            }
        })
        try {
            // Visibility is read once, when the button is built.
            if (!getVisible("$EVENT_ID.$tag")) text.visibility = View.GONE
        } catch (e: Exception) {
            // No element registered (the deprecated screen): the button stays shown.
        }
        return text
    }

    /** Sets the icon's selected state, which (as in RegisterLayout) marks the box as not agreed. */
    fun setAgreementCheck(selected: Boolean) {
        userAgreement.icon?.isSelected = selected
    }

    /**
     * Returns true when the icon is not selected, so after setAgreementCheck(false) this returns
     * true.
     */
    fun isUserAgreementChecked(): Boolean = !userAgreement.selected()

    fun setPhone(phone: String?) {
        phoneInput.setText(phone ?: "")
    }

    /** Clears the captcha field, as after a failed login. */
    fun resetCaptcha() {
        // Only the captcha text is cleared; the phone number stays.
        captchaInput.setText("")
    }

    /** Called after a captcha is sent: starts the countdown and moves to the captcha field. */
    fun startTiming() {
        captchaInput.startTiming()
        captchaInput.requestFocus()
        // The cast needs a view created with an Activity context; any other Context throws
        // ClassCastException here. The countdown starts first, then the field takes focus, then
        // the keyboard is hidden.
        Tools.hideKeyboard(context as Activity)
    }

    companion object {
        const val EVENT_ID = "Login.PhoneLogin"
    }
}
