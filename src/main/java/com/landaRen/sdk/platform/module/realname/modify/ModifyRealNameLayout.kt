package com.landaRen.sdk.platform.module.realname.modify

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvinor.support.base.Icon
import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.InputLayout
import com.landaRen.sdk.platform.common.view.MainStyleButton
import com.landaRen.sdk.platform.common.view.SimpleLayout
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject
import kotlin.math.roundToInt

public class ModifyRealNameLayout(context: Context) : SimpleLayout(context, false, "sdk/img/nav_help_default.png", "sdk/img/nav_help_pressed.png", 28, 28, true, *arrayOf<Any?>()) {
    
    public lateinit var mIlAccount: InputLayout
    
    public lateinit var mIlNumber: InputLayout
    
    @JvmField
    public var mListener: ActionListener? = null
    
    /**
     * Instance field despite the constant-style name; it becomes the finish button's view id.
     */
    @JvmField
    public val ID_FINISH: Int = 1
    
    public fun setActionListener(listener: ActionListener?) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null) {
            if (runtimeDirector.isRedirect(0)) {
                runtimeDirector.invocationDispatch(0, this, listener)
                return
            }
        }
        mListener = listener
    }
    
    public override fun getElementsManager(): IElementsManager {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null) {
            if (runtimeDirector.isRedirect(5)) {
                return runtimeDirector.invocationDispatch(5, this, *ArrayHelper.EMPTY) as (IElementsManager)
            }
        }
        // The interface id matches the "Login.ModifyRealName." prefix used by every invocation
        // this layout fires.
        return ReplaceableUIManager.getInterfaceEvent("Login.ModifyRealName").elementsManager()
    }
    
    public fun realName(): String {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null) {
            if (runtimeDirector.isRedirect(1)) {
                return runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY) as (String)
            }
        }
        // Throws UninitializedPropertyAccessException if called before getContentView() has
        // created mIlAccount.
        return mIlAccount.getText()
    }
    
    public fun identityCode(): String {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null) {
            if (runtimeDirector.isRedirect(2)) {
                return runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY) as (String)
            }
        }
        return mIlNumber.getText()
    }
    
    public override fun getContentView(): View {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null) {
            if (runtimeDirector.isRedirect(3)) {
                return runtimeDirector.invocationDispatch(3, this, *ArrayHelper.EMPTY) as (View)
            }
        }
        val layout: LinearLayout = LinearLayout(getContext())
        // In LinearLayout, 1 is vertical and 0 is horizontal. In layout params, -1 is MATCH_PARENT
        // and -2 is WRAP_CONTENT.
        layout.setOrientation(1)
        val rootLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(-1, -1)
        layout.setLayoutParams(rootLayoutParams)
        val tvSubTitle: TextView = TextView(getContext())
        val linearLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(-1, -2)
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, because getPx already returns pixels.
        tvSubTitle.setTextSize(0, getPx(Text.SIZE_28).toFloat())
        tvSubTitle.setText(MDKTools.getString("realname_notice_content"))
        tvSubTitle.setLayoutParams(linearLayoutParams)
        // Adds 1 px of extra spacing and multiplies line height by 1.1.
        tvSubTitle.setLineSpacing(1.0f, 1.1f)
        layout.addView(tvSubTitle)
        tvSubTitle.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
        val llAlert: LinearLayout = LinearLayout(getContext())
        llAlert.setOrientation(0)
        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(-1, -2)
        layoutParams.topMargin = getPx(16)
        layoutParams.bottomMargin = getPx(24)
        llAlert.setLayoutParams(layoutParams)
        // Gravity 16 is Gravity.CENTER_VERTICAL, so the icon and the hint line up on one axis.
        llAlert.setGravity(16)
        val ivAlert: ImageView = ImageView(getContext())
        ivAlert.setLayoutParams(LinearLayout.LayoutParams(dp2Px(14), dp2Px(14)))
        ivAlert.setScaleType(ImageView.ScaleType.CENTER)
        val icon: String = Icon.getIcon("sdk/img/description_alert_default.png")
        ivAlert.setImageDrawable(DrawableUtils.getDrawable(getContext(), icon, dp2Px(14), dp2Px(14)))
        val tvAlertContent: TextView = TextView(getContext())
        tvAlertContent.setTextColor(UIConfigCenter.Colors.WARNING_TEXT)
        tvAlertContent.setText(MDKTools.getString("second_real_name_hint"))
        tvAlertContent.setTextSize(0, getPx(Text.SIZE_24).toFloat())
        val linearLayoutParams2: LinearLayout.LayoutParams = LinearLayout.LayoutParams(-2, -2)
        linearLayoutParams2.gravity = 16
        linearLayoutParams2.leftMargin = dp2Px(2)
        tvAlertContent.setLayoutParams(linearLayoutParams2)
        llAlert.addView(ivAlert)
        llAlert.addView(tvAlertContent)
        layout.addView(llAlert)
        mIlAccount = InputLayout(getContext(), InputLayout.TYPE_NONE, MDKTools.getString("realname_account"))
        mIlAccount.setMaxLength(30)
        layout.addView(mIlAccount)
        mIlNumber = InputLayout(getContext(), InputLayout.TYPE_NONE, MDKTools.getString("realname_number"))
        // This casts the params InputLayout already holds and edits them in place. It throws
        // ClassCastException if they are not LinearLayout params.
        val layoutParams2: ViewGroup.LayoutParams = mIlNumber.getLayoutParams()
        val linearLayoutParams5: LinearLayout.LayoutParams = ((layoutParams2) as LinearLayout.LayoutParams)
        linearLayoutParams5.topMargin = getPx(24)
        // 129 is InputType.TYPE_CLASS_TEXT (1) | InputType.TYPE_TEXT_VARIATION_PASSWORD (128).
        mIlNumber.setInputType(129)
        mIlNumber.setMaxLength(18)
        // The keyboard finish action sends the same payload as the finish button, so both paths
        // must keep the same keys. It returns false after dispatching.
        mIlNumber.setFinishInputListener { v, actionId, key ->
            val runtimeDirector1: RuntimeDirector? = m__m
            if (runtimeDirector1 != null) {
                if (runtimeDirector1.isRedirect(6)) {
                    // Lambda slots pass null as the target and the layout as the first argument,
                    // unlike the method slots.
                    return@setFinishInputListener runtimeDirector1.invocationDispatch(6, null, this, v, actionId, key) as (Boolean)
                }
            }
            val jsonObject: JSONObject = JSONObject()
            jsonObject.put("name", mIlAccount.getText())
            jsonObject.put("identity", mIlNumber.getText())
            // Confirmation goes through the named invocation with the raw field text; no trimming
            // or length check happens here.
            getInvocation("Login.ModifyRealName.ConfirmButton").invoke(jsonObject, null)
            false
        }
        layout.addView(mIlNumber)
        val btnFinish: MainStyleButton = MainStyleButton(getContext())
        // Height and margins are design-pixel values, 80, 24 and 8, that ScreenUtils scales to the
        // screen.
        val linearLayoutParams3: LinearLayout.LayoutParams = LinearLayout.LayoutParams(-1, ScreenUtils.getDesignPx(getContext(), 80.0f))
        linearLayoutParams3.topMargin = ScreenUtils.getDesignPx(getContext(), 24.0f)
        linearLayoutParams3.bottomMargin = ScreenUtils.getDesignPx(getContext(), 8.0f)
        btnFinish.setLayoutParams(linearLayoutParams3)
        btnFinish.setText(MDKTools.getString("realname_button_finish"))
        layout.addView(btnFinish)
        btnFinish.setId(ID_FINISH)
        btnFinish.setOnClickListener { v ->
            val runtimeDirector1: RuntimeDirector? = m__m
            if (runtimeDirector1 != null) {
                if (runtimeDirector1.isRedirect(7)) {
                    runtimeDirector1.invocationDispatch(7, null, this, v)
                    return@setOnClickListener
                }
            }
            val jsonObject: JSONObject = JSONObject()
            jsonObject.put("name", mIlAccount.getText())
            jsonObject.put("identity", mIlNumber.getText())
            getInvocation("Login.ModifyRealName.ConfirmButton").invoke(jsonObject, null)
        }
        // The close slot fires the help invocation with an empty JSON payload, not
        // mListener.onClose.
        setCloseOnClickListener { v ->
            val runtimeDirector1: RuntimeDirector? = m__m
            if (runtimeDirector1 != null) {
                if (runtimeDirector1.isRedirect(8)) {
                    runtimeDirector1.invocationDispatch(8, null, this, v)
                    return@setCloseOnClickListener
                }
            }
            val jsonObject: JSONObject = JSONObject()
            getInvocation("Login.ModifyRealName.HelpButton").invoke(jsonObject, null)
        }
        setBackOnClickListener { v ->
            val runtimeDirector1: RuntimeDirector? = m__m
            if (runtimeDirector1 != null) {
                if (runtimeDirector1.isRedirect(9)) {
                    runtimeDirector1.invocationDispatch(9, null, this, v)
                    return@setBackOnClickListener
                }
            }
            // Back does nothing when no listener has been set.
            if (mListener != null) {
                mListener!!.onBack()
            }
        }
        return layout
    }
    
    private fun dp2Px(dps: Int): Int {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null) {
            if (runtimeDirector.isRedirect(4)) {
                return runtimeDirector.invocationDispatch(4, this, dps) as (Int)
            }
        }
        val scale: Float = getResources().getDisplayMetrics().density
        // Example: 14 dp at density 2.75 is 38.5, which roundToInt makes 39 px.
        return (dps * scale).roundToInt()
    }
    
    companion object {
        // Hotfix redirect hook, assigned by the patch runtime.
        @JvmField
        public var m__m: RuntimeDirector? = null
    }
    
    public interface ActionListener {
        
        public abstract fun onVerify(name: String?, number: String?)
        
        public abstract fun onBack()
        
        public abstract fun onClose()
    }
}
