package com.landaRen.sdk.platform.module.login.auth

import android.animation.ValueAnimator
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.LeftImageButton
import com.landaRen.sdk.platform.common.view.SimpleLayout
import com.landaRen.sdk.platform.common.view.UserAgreementView
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.StringUtils
import com.landaRen.support.view.TimeClickListener
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager

import org.json.JSONException
import org.json.JSONObject

import kotlin.math.max

/**
 * Login panel with one main login button, an agreement checkbox with two tappable links, and an
 * "other account" link. All element keys start with "Login.MiYouSheLogin".
 */
class AuthLoginLayout(
    context: Context,
) : SimpleLayout(context, false, ViewGroup.LayoutParams.WRAP_CONTENT) {

    private lateinit var userAgreementCheck: ImageView
    private var authButton: LeftImageButton? = null

    private var loadingAnim: ValueAnimator? = null

    private var listener: OnActionListener? = null

    /**
     * When false, the close button, login button, other-account link and both agreement links do
     * nothing. The checkbox toggle does not check this flag.
     */
    private var isClickEnable = true

    /**
     * Only valid after getContentView has run, because userAgreementCheck is lateinit and set
     * there. Earlier calls throw UninitializedPropertyAccessException.
     */
    fun setAgreementCheck(checkStatus: Boolean) {
        userAgreementCheck.isSelected = checkStatus
    }

    fun isUserAgreementChecked(): Boolean = userAgreementCheck.isSelected

    fun disableAllClicks() {
        isClickEnable = false
    }

    fun enableAllClicks() {
        isClickEnable = true
    }

    /**
     * Text that does not end in "..." is shown as is, with no animation.
     */
    fun showLoading(loadingText: String) {
        stopLoading(null)
        if (!loadingText.endsWith("...")) {
            authButton?.text = loadingText
            return
        }
        // Four frames that show 0, 1, 2 and then 3 trailing dots. span4 gets no span, so all three
        // dots stay visible.
        val span1 = SpannableString(loadingText)
        val span2 = SpannableString(loadingText)
        val span3 = SpannableString(loadingText)
        val span4 = SpannableString(loadingText)
        // Transparent color: each frame hides one trailing dot fewer than the previous one
        val underlineSpan = ForegroundColorSpan(0x00FFFFFF)

        // For "Loading..." (length 10) this is 7. The spans then cover 7..10, 8..10 and 9..10.
        val lastTextIndex = loadingText.lastIndexOf("...")

        try {
            span1.setSpan(
                underlineSpan,
                lastTextIndex,
                loadingText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span2.setSpan(
                underlineSpan,
                lastTextIndex + 1,
                loadingText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span3.setSpan(
                underlineSpan,
                lastTextIndex + 2,
                loadingText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: Throwable) {

        }

        val spans = listOf<SpannableString>(span1, span2, span3, span4)

        // The values run 0..4 over 1600 ms. The final value 4 wraps to frame 0 through the modulo
        // below, so each frame shows for about 400 ms.
        loadingAnim = ValueAnimator
            .ofInt(0, 4).setDuration(1600)
        loadingAnim?.repeatCount = ValueAnimator.INFINITE
        loadingAnim?.addUpdateListener { animator ->
            val index = animator.animatedValue as Int
            authButton?.text = spans[index % spans.size]
        }
        loadingAnim?.start()
    }

    fun stopLoading(content: String? = "") {
        // The listeners are removed before cancel, so no later frame can overwrite the text set
        // below.
        loadingAnim?.removeAllUpdateListeners()
        loadingAnim?.cancel()
        // With null or empty content, the button keeps whichever animation frame was last shown.
        if (!content.isNullOrEmpty()) {
            authButton?.text = content
        }
    }

    fun setActionListener(listener: OnActionListener?) {
        this.listener = listener
    }

    override fun getContentView(): View {

        setCloseOnClickListener {
            if (isClickEnable) {
                elementsManager
                    .getElement("Login.MiYouSheLogin.CloseButton")
                    .invocation
                    .invoke(JSONObject(), null)
            }
        }

        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = params
        }

        // The call order sets the on-screen order: login button, agreement row, then the
        // other-account link.
        createAuthLoginButton(context, container)

        initUserAgreementLayout(context, container)

        createOtherLoginView(context, container)

        return container
    }

    /**
     * create authLoginView
     */
    private fun createAuthLoginButton(context: Context, parent: LinearLayout) {
        authButton = LeftImageButton(context).apply {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getPx(88)
            )
            params.setMargins(0, getPx(16), 0, 0)
            layoutParams = params
            text =
                elementsManager.getElement("Login.MiYouSheLogin.MiYouSheLoginButton").text
            setTextSize(
                ScreenUtils.getDesignPx(
                    context,
                    Text.SIZE_28
                ).toFloat()
            )
            val drawable = DrawableUtils.getDrawable(
                context, Icon.getIconPath("sdk/img/login_method_mibbs_default.png"),
                getPx(44), getPx(44)
            )
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds
            // come from the drawable's minimum size.
            drawable.setBounds(
                0,
                0,
                drawable.minimumWidth,
                drawable.minimumHeight
            )
            setCompoundDrawables(drawable, null, null, null)
            compoundDrawablePadding = getPx(8)
            gravity = Gravity.CENTER
            setOnClickListener(object : TimeClickListener() {
                override fun onSingleClick(v: View) {

                    if (isClickEnable) {
                        elementsManager
                            .getElement("Login.MiYouSheLogin.MiYouSheLoginButton")
                            .invocation
                            .invoke(JSONObject(), null)
                    }
                }
            })
        }
        authButton?.let {
            parent.addView(it)
        }
    }

    /**
     * create other login view
     */
    private fun createOtherLoginView(context: Context, parent: LinearLayout) {

        val loginOtherAccount = TextView(context).apply {

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, getPx(24), 0, 0)
            layoutParams = params

            text =
                elementsManager.getElement("Login.MiYouSheLogin.LoginOtherAccountButton")
                    .text
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getPx(Text.SIZE_28).toFloat()
            )
            setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)
        }
        loginOtherAccount.setOnClickListener {
            if (isClickEnable) {
                elementsManager
                    .getElement("Login.MiYouSheLogin.LoginOtherAccountButton")
                    .invocation
                    .invoke(JSONObject(), null)
            }
        }
        parent.addView(loginOtherAccount)
    }

    /**
     * init(init message,click,select)
     */
    private fun initUserAgreementLayout(context: Context, parent: LinearLayout) {

        val layout: ViewGroup = LinearLayout(context).apply {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, getPx(8), 0, 0)
            layoutParams = params

            orientation = LinearLayout.HORIZONTAL
        }
        userAgreementCheck = ImageView(context).apply {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setPadding(0, getPx(16), getPx(6), getPx(16))
            layoutParams = params
            (layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_VERTICAL

            // The state is flipped first, so "checked" reports the new state, not the old one.
            setOnClickListener {
                this.isSelected = !this.isSelected

                try {
                    val resultObject = JSONObject().apply {
                        put("checked", userAgreementCheck.isSelected)
                    }
                    elementsManager
                        .getElement("Login.MiYouSheLogin.UserAgreementCheckBox")
                        .invocation
                        .invoke(
                            resultObject, null
                        )
                } catch (e: JSONException) {
                }
            }
            // The starting state comes from the element, not from any earlier user choice.
            isSelected =
                elementsManager.getElement("Login.MiYouSheLogin.UserAgreementCheckBox")
                    .isChecked
        }
        layout.addView(userAgreementCheck)

        // A null text becomes "", so indexOf below finds the empty string at 0 and the span has
        // zero length.
        val userAgreement =
            elementsManager.getElement("Login.MiYouSheLogin.UserAgreement")
                .text
                ?: ""
        val userPrivacy =
            elementsManager.getElement("Login.MiYouSheLogin.UserPrivacy")
                .text
                ?: ""
        val fullText = StringUtils.safeFormat(
            elementsManager.getElement("Login.MiYouSheLogin.UserAgreementTip")
                .text, userAgreement, userPrivacy
        )
        val span = SpannableString(fullText)
        // If a link text is missing from fullText, indexOf returns -1 and setSpan throws. The
        // catch then drops that link and any link after it.
        try {
            span.setSpan(
                object : UserAgreementView.TextClick() {
                    override fun onClick(widget: View) {
                        if (isClickEnable) {
                            elementsManager
                                .getElement("Login.MiYouSheLogin.UserAgreement")
                                .invocation
                                .invoke(JSONObject(), null)
                        }
                    }
                },
                fullText.indexOf(userAgreement),
                fullText.indexOf(userAgreement) + userAgreement.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                object : UserAgreementView.TextClick() {
                    override fun onClick(widget: View) {
                        if (isClickEnable) {
                            elementsManager
                                .getElement("Login.MiYouSheLogin.UserPrivacy")
                                .invocation
                                .invoke(JSONObject(), null)
                        }
                    }
                },
                fullText.indexOf(userPrivacy),
                fullText.indexOf(userPrivacy) + MDKTools.getString(userPrivacy).length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: Throwable) {

        }
        val messageTextView = TextView(context).apply {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER_VERTICAL
            setPadding(0, getPx(16), 0, getPx(16))

            setTextColor(UIConfigCenter.Colors.BODY_TEXT)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
            layoutParams = params

            text = span
            // A transparent highlight stops the pressed link from flashing a background color.
            highlightColor =
                ContextCompat.getColor(context, android.R.color.transparent)
            // Without LinkMovementMethod, the clickable spans never get touch events.
            movementMethod = LinkMovementMethod.getInstance()
        }
        layout.addView(messageTextView)

        parent.addView(layout)

        // Size the check icon to one text line once the text has been measured
        userAgreementCheck.post {

            // Subtracts the 16 px top and 16 px bottom padding and divides by the line count. For
            // example, a measured height of 132 with 2 lines gives a 50 px icon. max(..., 1)
            // avoids division by zero when lineCount is still 0.
            val itemHeight =
                (messageTextView.measuredHeight - getPx(32)) / max(messageTextView.lineCount, 1)
            userAgreementCheck.setImageDrawable(
                DrawableUtils.newSelectedDrawable(
                    DrawableUtils.getDrawable(
                        context,
                        Icon.getIconPath("sdk/img/radiobtn_default.png"),
                        itemHeight.toFloat(), itemHeight.toFloat()
                    ),
                    DrawableUtils.getDrawable(
                        context,
                        Icon.getIconPath("sdk/img/radiobtn_pressed.png"),
                        itemHeight.toFloat(), itemHeight.toFloat()
                    )
                )
            )
        }

    }

    interface OnActionListener {

        fun onClose()

        fun otherLoginClick()

        fun authLoginClick(isAgreeChecked: Boolean)

        fun onUserAgreementClick()

        fun onUserPrivacyClick()
    }

    override fun getElementsManager(): IElementsManager {
        return ReplaceableUIManager
            .getInterfaceEvent("Login.MiYouSheLogin")
            .elementsManager()
    }
}
