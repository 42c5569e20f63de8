package com.landaRen.sdk.platform.module.shiren.modify

import android.content.Context
import android.text.InputType
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.InputLayout
import com.landaRen.sdk.platform.common.view.MainStyleButton
import com.landaRen.sdk.platform.common.view.SimpleLayout
import com.landaRen.support.utils.ScreenUtils
import kotlin.math.roundToInt

/**
 * 实名信息修改
 */
class ModifyRealPeopleLayout(context: Context) : SimpleLayout(
    context, false,
    "sdk/img/nav_help_default.png",
    "sdk/img/nav_help_pressed.png",
    28, 28, true
) {

    /**
     * Assigned as the finish button's view id in getContentView.
     */
    val ID_FINISH = 1
    lateinit var mIlAccount: InputLayout
    lateinit var mIlNumber: InputLayout

    var mListener: ActionListener? = null

    interface ActionListener {
        fun onVerify(name: String, number: String)
        fun onClose()

        fun onBack()
    }

    fun setActionListener(listener: ActionListener?) {
        mListener = listener
    }

    /**
     * Reads the name field; only valid after getContentView has created the inputs, otherwise the
     * lateinit access throws.
     */
    fun realName(): String {
        return mIlAccount.getText()
    }

    fun identityCode(): String {
        return mIlNumber.getText()
    }

    override fun getContentView(): View {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        val label = TextView(context)
        val labelLP = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
        label.text = MDKTools.getString("realname_notice_content")
        label.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        label.layoutParams = labelLP
        label.setLineSpacing(1.0f, 1.1f)
        layout.addView(label)

        mIlAccount = InputLayout(context, InputLayout.TYPE_NONE, MDKTools.getString("realname_account"))
        (mIlAccount.layoutParams as LinearLayout.LayoutParams).topMargin = getPx(24)
        // The name field is capped at 30 characters.
        mIlAccount.setMaxLength(30)
        layout.addView(mIlAccount)

        mIlNumber = InputLayout(context, InputLayout.TYPE_NONE, MDKTools.getString("realname_number"))
        (mIlNumber.layoutParams as LinearLayout.LayoutParams).topMargin = getPx(16)
        // The identity number field uses a password variation and is capped at 18 characters, the
        // longer of the two lengths accepted above.
        mIlNumber.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        mIlNumber.setMaxLength(18)
        mIlNumber.setFinishInputListener(object : InputLayout.FinishInputListener {
            override fun finishInput(view: View?, actionId: Int, event: KeyEvent?): Boolean {
                if (mListener != null) {
                    // The keyboard action only submits when the number is exactly 18 or 15
                    // characters long, so a partly typed number is never sent this way.
                    if (mIlNumber.getText().length == 18 || mIlNumber.getText().length == 15) {
                        mListener?.let { it ->
                            it.onVerify(
                                mIlAccount.getText(),
                                mIlNumber.getText()
                            )
                        }
                    }
                }
                // Returning false leaves the key event unconsumed, so the input view still applies
                // its default action handling.
                return false
            }
        })
        layout.addView(mIlNumber)

        val finish = MainStyleButton(context)
        val finishLP = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            ScreenUtils.getDesignPx(context, 80f)
        )
        finishLP.topMargin = ScreenUtils.getDesignPx(context, 24f)
        finishLP.bottomMargin = ScreenUtils.getDesignPx(context, 8f)
        finish.layoutParams = finishLP
        finish.text = MDKTools.getString("realname_button_finish")
        layout.addView(finish)
        finish.id = ID_FINISH
        // Unlike the keyboard action, the button passes both fields to onVerify without any length
        // check.
        finish.setOnClickListener {
            mListener?.let { it ->
                it.onVerify(
                    mIlAccount.getText(),
                    mIlNumber.getText()
                )
            }
        }

        // Close and back are forwarded to the listener; with no listener set both do nothing.
        setCloseOnClickListener { mListener?.onClose() }
        setBackOnClickListener {
            if (mListener != null)
                mListener?.onBack()
        }

        return layout
    }

    private fun dp2Px(dps: Int): Int {
        return (resources.displayMetrics.density * dps).roundToInt()
    }
}
