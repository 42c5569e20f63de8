package com.landaRen.sdk.platform.module.shiren

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter.Colors
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.MainStyleButton
import com.landaRen.sdk.platform.common.view.SimpleLayout
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.RealPeopleEvent
import com.landaRen.support.bg.RoundCorner
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.StringUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import kotlin.math.roundToInt

class FaceVerifyLayout(
    context: Context,
    name: String,
    id: String,
    isModify: Boolean = false
) : SimpleLayout(
    context,
    false,
    "sdk/img/nav_help_default.png",
    "sdk/img/nav_help_pressed.png",
    28,
    28,
    true,
    name,
    id,
    isModify
) {

    /**
     * Each member checks m__m for its own index; while m__m is set and reports a redirect for that
     * index, the call goes to invocationDispatch and the local body is skipped. Indices 0 to 13
     * are each used once in this class, so a new member needs an unused index.
     */
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null

        /**
         * Used as the view id of the name/ID column so the modify link can align its bottom to
         * that column with a RelativeLayout rule; it must stay unique inside that RelativeLayout.
         */
        const val ID_INFO_LAYOUT = 18
    }


    interface ActionListener {
        fun onShowUserAgreement()
        fun onShowFaceAgreement()
        fun onShowMinorPrivacy()
        fun onShowRule()
        fun onVerify(name: String, number: String)
        fun onModify()
        fun onHelp()
        fun onBack()
        fun onCancel()
    }

    private var tvUserName: TextView? = null
    private var tvUserID: TextView? = null
    /**
     * Assigned only in createAgreementItem, which runs from getContentView. Reading
     * isAgreementChecked before the content view is built throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var agreeCheck: ImageView

    private var mListener: ActionListener? = null
    fun setActionListener(listener: ActionListener?) {
        if (m__m?.isRedirect(0) == true) {
            m__m?.invocationDispatch(0, this, listener)
            return
        }
        mListener = listener
    }

    /**
     * 用户是否选中同意协议
     */
    val isAgreementChecked: Boolean
        get() {
            if (m__m?.isRedirect(1) == true) {
                return m__m?.invocationDispatch(1, this, *ArrayHelper.EMPTY) as Boolean
            }
            // The checkbox's selected state is the agreement state. It starts false each time the
            // content view is built and only changes when the checkbox is clicked.
            return agreeCheck.isSelected
        }

    fun updateUserInfo(userName: String, userID: String) {
        if (m__m?.isRedirect(2) == true) {
            m__m?.invocationDispatch(2, this, userName, userID)
            return
        }
        // The update is dropped unless both values are non-empty, so one field is never cleared
        // while the other changes. Before the content view is built both views are null and this
        // does nothing.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userID)) {
            tvUserName?.text = userName
            tvUserID?.text = userID
        }
    }

    /**
     * 创建内容布局
     */
    override fun getContentView(vararg exts: Any?): View {
        if (m__m?.isRedirect(3) == true) {
            return m__m?.invocationDispatch(3, this, *arrayOf<Any?>(exts)) as View
        }
        // exts must hold at least three values: user name (String), user ID (String) and the
        // modify flag (Boolean). A shorter array or other types throw here. The modify link is
        // decided by exts[2], not by the constructor argument.
        val contentLayout = LinearLayout(context)
        contentLayout.orientation = LinearLayout.VERTICAL
        contentLayout.layoutParams =
            LinearLayout.LayoutParams(-1, -1)
        //用户信息的显示
        val userName = exts[0] as String
        //用户ID
        val userID = exts[1] as String
        //是否允许编辑
        val isModify = exts[2] as Boolean
        val tvPrivacyRule =
            TextView(context)
        val textViewParams = LinearLayout.LayoutParams(
            -1, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        //隐私及规则
        tvPrivacyRule.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
        val privacyName: String = MDKTools.getString("real_people_anti_addiction_rule_click")
        val message: String =
            MDKTools.getString("real_people_message") + privacyName
        val textSpannable = SpannableString(message)
        try {
            // The message ends with privacyName, so this span runs from the first occurrence of
            // privacyName to the end. If the name isn't found, indexOf gives -1 and setSpan
            // throws. The catch then leaves the text shown without a link.
            textSpannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(componet: View) {
                        mListener?.onShowRule()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Colors.TEXT_INTERACT
                        ds.isUnderlineText = false
                    }
                },
                message.indexOf(privacyName),
                message.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (t: Throwable) {

        }
        tvPrivacyRule.text = textSpannable
        tvPrivacyRule.setLineSpacing(1f, 1.1f)
        // A transparent highlight stops LinkMovementMethod from tinting the tapped span.
        tvPrivacyRule.setHighlightColor(resources.getColor(android.R.color.transparent))
        // Without a movement method the ClickableSpan onClick never fires.
        tvPrivacyRule.movementMethod = LinkMovementMethod.getInstance()
        tvPrivacyRule.setTextColor(Colors.TITLE_TEXT)
        tvPrivacyRule.layoutParams = textViewParams
        contentLayout.addView(tvPrivacyRule)

        //用户信息的展示
        createRealNameArea(contentLayout, isModify, userName, userID)

        //同意的按钮
        createAgreementItem(contentLayout)

        //认证的按钮
        val verifyButton =
            MainStyleButton(
                context
            )
        val verifyButtonParams = LinearLayout.LayoutParams(
            -1, getPx(80)
        )
        verifyButtonParams.topMargin = getPx(16)
        verifyButton.layoutParams = verifyButtonParams
        verifyButton.text = MDKTools.getString("real_people_start_verify")
        contentLayout.addView(verifyButton)
        // Click lambdas dispatch with a null receiver and pass this@FaceVerifyLayout as the first
        // argument.
        verifyButton.setOnClickListener { v ->
            if (m__m?.isRedirect(8) == true) {
                m__m?.invocationDispatch(8, null, this@FaceVerifyLayout, v)
                return@setOnClickListener
            }
            // The listener receives empty name and number, not the displayed values. Agreement
            // state is not checked here; the listener reads isAgreementChecked.
            mListener?.onVerify(
                "",
                ""
            )
        }

        //取消的按钮
        val cancelButton =
            TextView(context)
        val cancelButtonParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
        cancelButton.text =
            MDKTools.getString("real_people_not_verify")
        cancelButton.setTextColor(Colors.TEXT_INTERACT_PRESS)
        cancelButtonParams.topMargin = getPx(24)
        cancelButtonParams.gravity = Gravity.CENTER_HORIZONTAL
        cancelButton.layoutParams = cancelButtonParams
        contentLayout.addView(cancelButton)
        cancelButton.setOnClickListener { v ->
            if (m__m?.isRedirect(9) == true) {
                m__m?.invocationDispatch(9, null, this@FaceVerifyLayout, v)
                return@setOnClickListener
            }
            mListener?.onCancel()
        }

        //设置关闭按钮点击事件
        setCloseOnClickListener { v ->
            if (m__m?.isRedirect(10) == true) {
                m__m?.invocationDispatch(10, null, this@FaceVerifyLayout, v)
                return@setCloseOnClickListener
            }
            mListener?.onHelp()
        }
        setBackOnClickListener { v ->
            if (m__m?.isRedirect(11) == true) {
                m__m?.invocationDispatch(11, null, this@FaceVerifyLayout, v)
                return@setBackOnClickListener
            }
            mListener?.onBack()
        }
        return contentLayout
    }

    private fun dp2Px(dps: Int): Int {
        if (m__m?.isRedirect(4) == true) {
            return m__m?.invocationDispatch(4, this, dps) as Int
        }
        // Rounds to the nearest pixel, e.g. density 2.75 × 10 dp = 27.5 → 28 px.
        return (resources.displayMetrics.density * dps).roundToInt()
    }

    private fun createRealNameArea(
        contentLayout: LinearLayout,
        isModify: Boolean,
        userName: String,
        userID: String
    ) {
        if (m__m?.isRedirect(5) == true) {
            m__m?.invocationDispatch(5, this, contentLayout, isModify, userName, userID)
            return
        }
        val realNameLayout =
            RelativeLayout(context)
        val realNameLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        realNameLayoutParams.topMargin = getPx(32)
        realNameLayout.layoutParams = realNameLayoutParams
        realNameLayout.setPadding(getPx(16), getPx(8), getPx(16), getPx(16))
        val coner = RoundCorner(
            context,
            Colors.MODULE_FILL,
            getPx(16),
            getPx(2),
            Colors.LIST_STROKE
        )
        realNameLayout.background = coner
        val realNameInfoLayout =
            LinearLayout(context)
        realNameInfoLayout.orientation = LinearLayout.VERTICAL
        val realNameInfoParams =
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        realNameInfoLayout.id = ID_INFO_LAYOUT
        realNameInfoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        realNameLayout.gravity = Gravity.LEFT
        realNameLayout.addView(realNameInfoLayout)

        //姓名
        tvUserName = createRealNameItem(
            realNameInfoLayout, MDKTools.getString("real_people_real_name_full_name"), userName,
            Colors.TITLE_TEXT, Colors.TITLE_TEXT
        )

        //证件
        tvUserID = createRealNameItem(
            realNameInfoLayout,
            MDKTools.getString("real_people_real_name_identity_card"),
            userID,
            Colors.TITLE_TEXT,
            Colors.TITLE_TEXT
        )
        contentLayout.addView(realNameLayout)

        //修改
        if (isModify) {
            val modifyView =
                TextView(context)
            val modifyParams =
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            // Pinned to the right edge and bottom-aligned with the info column (ID_INFO_LAYOUT),
            // so it sits level with the last item line.
            modifyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            modifyParams.addRule(RelativeLayout.ALIGN_BOTTOM, ID_INFO_LAYOUT)
            modifyView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
            modifyView!!.text = MDKTools.getString("real_people_modify")
            modifyView!!.gravity = Gravity.RIGHT
            modifyView!!.setTextColor(Colors.TEXT_INTERACT_PRESS)
            modifyView!!.layoutParams = modifyParams
            realNameLayout.addView(modifyView)
            modifyView!!.setOnClickListener { v ->
                if (m__m?.isRedirect(12) == true) {
                    m__m?.invocationDispatch(12, null, this@FaceVerifyLayout, v)
                    return@setOnClickListener
                }
                mListener?.onModify()
            }
        }
    }

    private fun createRealNameItem(
        realNameInfoLayout: LinearLayout,
        keyWord: String,
        value: String,
        keyColor: Int,
        valueColor: Int
    ): TextView {
        if (m__m?.isRedirect(6) == true) {
            return m__m?.invocationDispatch(
                6 ,this, realNameInfoLayout, keyWord, value, keyColor, valueColor
            ) as TextView
        }
        val itemLayout =
            LinearLayout(context)
        itemLayout.orientation = LinearLayout.HORIZONTAL
        val itemLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        itemLayoutParams.topMargin = getPx(8)
        itemLayout.layoutParams = itemLayoutParams
        itemLayout.weightSum = 0.5f
        val keyTextView =
            TextView(context)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        keyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
        keyTextView.text = keyWord
        keyTextView.gravity = Gravity.LEFT
        keyTextView.setTextColor(keyColor)
        keyTextView.layoutParams = layoutParams
        keyTextView.isSingleLine = true
        itemLayout.addView(keyTextView)
        val valueTextView =
            TextView(context)
        val valueParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
        valueTextView.text = value
        valueTextView.gravity = Gravity.LEFT
        valueTextView.setTextColor(valueColor)
        valueTextView.layoutParams = valueParams
        valueTextView.isSingleLine = true
        itemLayout.addView(valueTextView)
        realNameInfoLayout.addView(itemLayout)
        // The value view is returned, not the row, because callers only update the value text.
        return valueTextView
    }

    private fun createAgreementItem(contentLayout: LinearLayout) {
        if (m__m?.isRedirect(7) == true) {
            m__m?.invocationDispatch(7, this, contentLayout)
            return
        }
        val agenmentLayout =
            LinearLayout(context)
        agenmentLayout.orientation = LinearLayout.HORIZONTAL
        val agenmentLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        agenmentLayoutParams.topMargin = getPx(8)
        agenmentLayout.gravity = Gravity.TOP
        agenmentLayout.layoutParams = agenmentLayoutParams
        agreeCheck =
            ImageView(context)
        val agreeButtonParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        agreeCheck.setPadding(getPx(2), getPx(16), 0, getPx(16))
        agreeCheck.layoutParams = agreeButtonParams
        agreeCheck.id = 1
        val checkBabkground: Drawable = DrawableUtils.newSelectedDrawable(
            DrawableUtils.getDrawable(
                context,
                "sdk/img/radiobtn_default.png",
                getPx(28), getPx(28)
            ),
            DrawableUtils.getDrawable(
                context,
                "sdk/img/radiobtn_pressed.png",
                getPx(28), getPx(28)
            )
        )
        agreeCheck.setImageDrawable(checkBabkground)
        // The checkbox toggles on every click. The tracker fires only when the new state is
        // selected, not when unchecking.
        agreeCheck.setOnClickListener { v ->
            if (m__m?.isRedirect(13) == true) {
                m__m?.invocationDispatch(13, null, this@FaceVerifyLayout, v)
                return@setOnClickListener
            }
            agreeCheck.isSelected = !agreeCheck.isSelected
            if (agreeCheck.isSelected) {
                MDKInternalTracker.traceRealPeople(RealPeopleEvent.STAGE_AGREEMENT)
            }
        }
        agenmentLayout.addView(agreeCheck)
        agreeCheck.isSelected = false
        val privacyName: String = MDKTools.getString("real_people_agreement")
        val serviceName: String = MDKTools.getString("real_people_service_agreement")
        val minorsName: String = MDKTools.getString("real_people_minor_privacy")
        val agreementTemplate: String = MDKTools.getString("real_people_agree")
        // The arguments fill the template's placeholders positionally: privacyName, then
        // minorsName, then serviceName. Reordering them changes which name lands where in the
        // sentence.
        val message = StringUtils.safeFormat(
            agreementTemplate,
            privacyName,
            minorsName,
            serviceName
        )
        val textSpannable = SpannableString(message)
        try {
            // Each span covers the first occurrence of its name. privacyName opens the user
            // agreement, minorsName opens the minor privacy text and serviceName opens the face
            // agreement. If any name is missing from the message, setSpan throws on -1. The catch
            // then skips that span and every span after it.
            textSpannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(componet: View) {
                        mListener?.onShowUserAgreement()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Colors.TEXT_INTERACT
                        ds.isUnderlineText = false
                    }
                },
                message.indexOf(privacyName),
                message.indexOf(privacyName) + privacyName.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textSpannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(component: View) {
                        mListener?.onShowMinorPrivacy()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Colors.TEXT_INTERACT
                        ds.isUnderlineText = false
                    }
                },
                message.indexOf(minorsName),
                message.indexOf(minorsName) + minorsName.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textSpannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(componet: View) {
                        mListener?.onShowFaceAgreement()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Colors.TEXT_INTERACT
                        ds.isUnderlineText = false
                    }
                },
                message.indexOf(serviceName),
                message.indexOf(serviceName) + serviceName.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (t: Throwable) {

        }
        val privacyRuleView =
            TextView(context)
        // Zero width with weight 1 makes the text take the width left beside the checkbox and wrap
        // there instead of pushing the row wider.
        val privacyRuleParam = LinearLayout.LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        privacyRuleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_24).toFloat())
        privacyRuleView.setPadding(0, getPx(12), 0, getPx(16))
        privacyRuleParam.weight = 1f
        privacyRuleView.text = textSpannable
        privacyRuleView.setTextColor(Colors.BODY_TEXT)
        privacyRuleView.setLineSpacing(1f, 1.1f)
        privacyRuleView.setHighlightColor(
            ContextCompat.getColor(
                context,
                android.R.color.transparent
            )
        )
        privacyRuleView.movementMethod = LinkMovementMethod.getInstance()
        privacyRuleView.layoutParams = privacyRuleParam
        agenmentLayout.addView(privacyRuleView)
        contentLayout.addView(agenmentLayout)
    }

}
