/*
 * Builds the account-and-password login screen as one vertical column: two inputs, the agreement
 * row, the enter button and a row of text links to other login methods. Each control chooses its
 * route when it is clicked, not when it is built. If a listener has been set, the control calls it
 * directly. Otherwise the click goes to the element named "Login.AccountLogin" plus the control's
 * tag. Back and close go to their elements in both cases, and the agreement's checked state is
 * always read as the negation of the view's selected flag.
 */
package com.landaRen.sdk.platform.module.login.view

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
import com.landaRen.support.view.TimeClickListener
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import org.json.JSONObject

/**
 * Account name and password login. Each control calls the "Login.AccountLogin" element of the same
 * name; the deprecated AccountLoginActivity sets an [OnClickListener] instead.
 */
class AccountLoginLayout @JvmOverloads constructor(context: Context, hasBack: Boolean = true) :
    SimpleLayout(context, false, hasBack, false, -2, false) {

    // Assigned from getContentView, which the super constructor runs: no initialisers here.
    private lateinit var accountInput: InputLayout
    private lateinit var passwordInput: InputLayout
    private lateinit var userAgreement: UserAgreementView
    /**
     * It is never reset once set, so one setClickListener call moves every control to the listener
     * route for the life of the view.
     */
    private lateinit var listener: OnClickListener

    interface OnClickListener {
        fun register()
        fun forgetPwd()
        fun enterGame(username: String, password: String)
        fun onGuest()
        fun onPhone()
        fun onUserAgreementClick()
        fun onUserPrivacyClick()
    }

    fun setClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    override fun getElementsManager(): IElementsManager {
        return ReplaceableUIManager.getInterfaceEvent(EVENT_ID).elementsManager()
    }

    /**
     * Checks whether the lateinit listener has been assigned, which avoids the
     * UninitializedPropertyAccessException that a plain read would throw.
     */
    private fun hasListener() = this::listener.isInitialized

    private fun invoke(tag: String, param: JSONObject = JSONObject()) {
        // Tags become full ids; for example "EnterGameButton" becomes
        // "Login.AccountLogin.EnterGameButton". No callback is passed, so any reply from the
        // element is not seen here.
        getInvocation("$EVENT_ID.$tag").invoke(param, null)
    }

    override fun getContentView(vararg exts: Any?): View {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        accountInput = InputLayout(context, InputLayout.TYPE_NONE, MDKTools.getString("input_account"))
        layout.addView(accountInput)
        passwordInput = InputLayout(context, InputLayout.TYPE_PASSWORD, MDKTools.getString("input_password"))
        layout.addView(passwordInput)

        userAgreement = UserAgreementView(context)
        userAgreement.action = object : UserAgreementView.Action {
            override fun userAgreement() {
                if (hasListener()) listener.onUserAgreementClick() else invoke("UserAgreement")
            }

            override fun privacy() {
                if (hasListener()) listener.onUserPrivacyClick() else invoke("UserPrivacy")
            }
        }
        // Reports to the element only when no listener is set; on the listener route the box
        // changes with no call at all. The value sent uses the same negation as
        // isUserAgreementChecked.
        userAgreement.setOnIconSelectListener {
            if (!hasListener()) {
                invoke("UserAgreementCheckBox", JSONObject().put("checked", !userAgreement.selected()))
            }
        }
        layout.addView(userAgreement)

        val enterButton = MainStyleButton(context)
        enterButton.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPx(78))
        enterButton.text = MDKTools.getString("enter_game")
        enterButton.setOnClickListener(object : TimeClickListener() {
            override fun onSingleClick(v: View?) {
                // Both texts are passed on unchecked, so empty fields reach the listener or the
                // element as empty strings.
                val account = accountInput.getText()
                val password = passwordInput.getText()
                if (hasListener()) {
                    listener.enterGame(account, password)
                } else {
                    invoke("EnterGameButton", JSONObject().put("account", account).put("password", password))
                }
            }
        })
        layout.addView(enterButton)

        val links = LinearLayout(context)
        links.orientation = LinearLayout.HORIZONTAL
        // On the listener route these four map to listener methods. TapTap and MiYouShe pass null,
        // so while a listener is set their clicks do nothing.
        links.addView(link("RegisterButton", "register_now") { listener.register() })
        links.addView(link("ForgetPasswordButton", "forget_pwd") { listener.forgetPwd() })
        links.addView(link("PhoneLoginButton", "phone_login") { listener.onPhone() })
        links.addView(link("GuestLoginButton", "fast_game") { listener.onGuest() })
        links.addView(link("TapTapLoginButton", "login_taptap", null))
        links.addView(link("MiYouSheLoginButton", "login_mys", null))
        layout.addView(links)

        // These ignore the listener and always go to the elements.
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
            // Visibility is read once, when the button is created, so later changes to the
            // element's visibility do not reach this button.
            if (!getVisible("$EVENT_ID.$tag")) text.visibility = View.GONE
        } catch (e: Exception) {
            // No element registered (the deprecated screen): the button stays shown.
        }
        return text
    }

    /** Sets the icon's selected state, which (as in RegisterLayout) marks the box as not agreed. */
    fun setAgreementCheck(selected: Boolean) {
        // If the view has no icon, the safe call makes this do nothing.
        userAgreement.icon?.isSelected = selected
    }

    /**
     * Returns true when the icon is not selected, so after setAgreementCheck(false) this returns
     * true.
     */
    fun isUserAgreementChecked(): Boolean = !userAgreement.selected()

    fun setUserInfo(username: String?, password: String?) {
        // A null value becomes an empty string, which also clears whatever the user had typed.
        accountInput.setText(username ?: "")
        passwordInput.setText(password ?: "")
    }

    companion object {
        const val EVENT_ID = "Login.AccountLogin"
    }
}
