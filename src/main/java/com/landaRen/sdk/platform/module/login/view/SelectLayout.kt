package com.landaRen.sdk.platform.module.login.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.view.MainStyleButton
import com.landaRen.sdk.platform.common.view.SelectView
import com.landaRen.sdk.platform.common.view.SimpleLayout
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import org.json.JSONObject

/**
 * The args array order (account, icon, rightIcon, contentViewBg) is what getContentView reads as
 * exts[0] to exts[3]. Reordering either side breaks the casts there.
 */
class SelectLayout(
        context: Context,
        account: String,
        icon: String,
        rightIcon: Drawable = DrawableUtils.newClickedDrawable(DrawableUtils.getDrawable(context, Icon.getIconPath("sdk/img/lastlogin_down_default.png"), ScreenUtils.getDesignPx(context, 32f).toFloat()), DrawableUtils.getDrawable(context, Icon.getIconPath("sdk/img/lastlogin_down_pressed.png"), ScreenUtils.getDesignPx(context, 32f).toFloat())),
        contentViewBg: String = Icon.getIconPath("sdk/img/m_account_list_bg_default.png")) : SimpleLayout(
        context,
        false,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        0,
        account, icon, rightIcon, contentViewBg) {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null

    }
    /**
     * Stays null until getContentView has run. Every accessor below depends on that call.
     */
    var selectView: SelectView? = null
        get() {
            if (m__m?.isRedirect(0) == true) {
                return m__m?.invocationDispatch(0, this, *ArrayHelper.EMPTY) as SelectView?
            }
            return field
        }
        set(value) {
            if (m__m?.isRedirect(1) == true) {
                m__m?.invocationDispatch(1, this, value)
                return
            }
            field = value
        }

    override fun getContentView(vararg exts: Any): View {
        if (m__m?.isRedirect(2) == true) {
            return m__m?.invocationDispatch(
                    2,
                    this, exts
            ) as View
        }
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                topMargin = getPx(4)
            }
        }

        // The casts throw ClassCastException if args was built with a different order or different
        // types.
        selectView = SelectView(context, exts[0] as String, "", exts[1] as String, exts[2] as Drawable, exts[3] as String,false)
        layout.addView(selectView)

        val button = MainStyleButton(context)
        val buttonH = ScreenUtils.getDesignPx(context, 80f)
        button.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonH).apply {
            topMargin = getPx(40)
            gravity = Gravity.CENTER_HORIZONTAL
        }
        button.setOnClickListener {
            // Each control dispatches through getInvocation with an empty JSONObject under its
            // element key. The click handling lives with the registered invocation, not in this
            // class.
            getInvocation("Login.AccountListLogin.EnterGameButton").invoke(JSONObject(), null)
        }
        button.setText(getText("Login.AccountListLogin.EnterGameButton"))
        layout.addView(button)

        layout.addView(TextView(context).apply {
            // Inside this apply, text, textSize, colour and listener resolve to the enclosing
            // TextView, because LayoutParams has none of these members.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = getPx(24)
                gravity = Gravity.CENTER_HORIZONTAL
                text = getText("Login.AccountListLogin.LoginOtherAccountButton")
                // The size is converted with getPx and applied as raw pixels, so the design
                // scaling is not applied twice.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getPx(Text.SIZE_28).toFloat())
                setTextColor(UIConfigCenter.Colors.TEXT_INTERACT_PRESS)
                setOnClickListener {
                    getInvocation("Login.AccountListLogin.LoginOtherAccountButton").invoke(JSONObject(), null)
                }
            }
        })

        setCloseOnClickListener {
            getInvocation("Login.AccountListLogin.CloseButton").invoke(JSONObject(), null)
        }
        return layout
    }



    fun changeRightIcon(icon: Drawable) {
        if (m__m?.isRedirect(3) == true) {
            m__m?.invocationDispatch(
                    3,
                    this, icon
            )
            return
        }
        selectView?.changeRightIcon(icon)
    }

    fun setRightClickListener(listener: (View) -> Unit) {
        if (m__m?.isRedirect(4) == true) {
            m__m?.invocationDispatch(
                    4,
                    this, listener
            )
            return
        }
        selectView?.setRightClickListener {
            // The listener receives the SelectView as it is at click time. The click is ignored if
            // the view was never created.
            listener.invoke(selectView!!)
        }
    }

    fun getSelectWidth(): Int {
        if (m__m?.isRedirect(5) == true) {
            return m__m?.invocationDispatch(
                    5,
                    this, *ArrayHelper.EMPTY
            ) as Int
        }
        // Throws NullPointerException if called before getContentView, and returns 0 before the
        // first layout pass.
        return selectView!!.width
    }

    fun getSelectHeight(): Int {
        if (m__m?.isRedirect(6) == true) {
            return m__m?.invocationDispatch(
                    6,
                    this, *ArrayHelper.EMPTY
            ) as Int
        }
        return selectView!!.height
    }

    fun update(account: Account?) {
        if (m__m?.isRedirect(7) == true) {
            m__m?.invocationDispatch(
                    7,
                    this, account
            )
            return
        }
        // A null account or null fields clear the view to empty strings rather than leaving the
        // previous content.
        selectView?.setContent(account?.showName ?: "", account?.loginNotice ?: "", account?.icon ?: "")
    }

    override fun getElementsManager(): IElementsManager {
        if (m__m?.isRedirect(8) == true) {
            return m__m?.invocationDispatch(
                    8,
                    this, *ArrayHelper.EMPTY
            ) as IElementsManager
        }
        // The interface id must match the "Login.AccountListLogin" prefix of the element keys used
        // above. Otherwise the element lookups miss.
        return ReplaceableUIManager.getInterfaceEvent("Login.AccountListLogin").elementsManager()
    }
}
