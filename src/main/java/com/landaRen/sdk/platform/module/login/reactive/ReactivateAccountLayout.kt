package com.landaRen.sdk.platform.module.login.reactive

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.torvinor.support.base.Text
import com.torvinor.support.base.UIConfigCenter
import com.landaRen.sdk.platform.common.view.MainStyleButton
import com.landaRen.sdk.platform.common.view.SimpleLayout
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.support.utils.DrawableUtils
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import org.json.JSONObject

/**
 * Reactivation dialog: a tip text followed by a confirm button, with button actions routed through
 * replaceable UI invocations.
 */
class ReactivateAccountLayout : SimpleLayout {

    companion object {
        // Hotfix redirect hook, assigned by the patch runtime
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * Both accessors can be redirected, with slot 0 for get and slot 1 for set, so a patch can
     * supply a different button instance.
     */
    var btMainStyle: MainStyleButton? = null
        set(mainStyleButton) {
            val runtimeDirector: RuntimeDirector? = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                runtimeDirector.invocationDispatch(1, this, mainStyleButton)
            } else {
                field = mainStyleButton
            }
        }
        get() {
            val runtimeDirector: RuntimeDirector? = m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                runtimeDirector.invocationDispatch(
                    0,
                    this,
                    *ArrayHelper.EMPTY
                ) as MainStyleButton?
            } else field
        }

    /**
     * A height of -2 is LayoutParams.WRAP_CONTENT; the two false flags are passed to SimpleLayout
     * unchanged.
     */
    constructor(context: Context) : super(context, false, false, -2)

    public override fun getContentView(): View {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return runtimeDirector.invocationDispatch(
                2,
                this,
                *ArrayHelper.EMPTY
            ) as View
        }
        // This sets the background on the parent, so it expects the parent to exist when
        // getContentView runs.
        parent.setBackground(
            DrawableUtils.createNinePatch(
                context, Icon.getIconPath("sdk/img/m_alert_bg_primary_default.png")
            )
        )
        val linearLayout = LinearLayout(context)
        // Orientation 1 is LinearLayout.VERTICAL, so the tip appears above the button.
        linearLayout.orientation = 1
        linearLayout.layoutParams = LinearLayout.LayoutParams(-1, -1)
        linearLayout.addView(createReactivateTips())
        // The button is assigned through the property setter, so a redirected setter can mean the
        // getter returns something other than what was just created.
        btMainStyle = createReactivateButton()
        btMainStyle?.setOnClickListener(View.OnClickListener { view: View? ->
            val runtimeDirector: RuntimeDirector? = m__m
            // Slots 7 and 8 dispatch with a null receiver and pass the layout and the view as
            // arguments.
            if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
                runtimeDirector.invocationDispatch(
                    7,
                    null,
                    this,
                    view
                )
            } else {
                // The confirm action is looked up by element key rather than bound directly, so a
                // replaced UI can supply its own handler.
                getInvocation("Login.Reactivation.ConfirmButton").invoke(
                    JSONObject(),
                    null
                )
            }
        })
        setCloseOnClickListener(View.OnClickListener { view: View? ->
            val runtimeDirector: RuntimeDirector? = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
                runtimeDirector.invocationDispatch(
                    8,
                    null,
                    this,
                    view
                )
            } else {
                getInvocation("Login.Reactivation.CancelButton").invoke(
                    JSONObject(),
                    null
                )
            }
        })
        // The button is added after its listener is set; if the property is null at this point,
        // addView receives null.
        linearLayout.addView(btMainStyle)
        return linearLayout
    }

    private fun createReactivateTips(): TextView {
        val runtimeDirector: RuntimeDirector? = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(
                3,
                this,
                *ArrayHelper.EMPTY
            ) as TextView
        } else {
            val textView = TextView(context)
            textView.layoutParams = LinearLayout.LayoutParams(-1, -2)
            textView.setTextColor(UIConfigCenter.Colors.TITLE_TEXT)
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, since getPx has already converted the size to
            // pixels.
            textView.setTextSize(0, getPx(Text.SIZE_28).toFloat())
            textView.setLineSpacing(0.0f, 1.5f)
            textView.text = getText("Login.Reactivation.Message")
            // Gravity 1 is Gravity.CENTER_HORIZONTAL.
            textView.gravity = 1
            textView
        }
    }

    private fun createReactivateButton(): MainStyleButton? {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            return runtimeDirector.invocationDispatch(
                4,
                this,
                *ArrayHelper.EMPTY
            ) as MainStyleButton?
        }
        val button = MainStyleButton(context)
        // The button fills the width and is 80 design units tall, with a 40-unit gap above it,
        // both scaled by getPx.
        val layoutParams = LinearLayout.LayoutParams(-1, getPx(80))
        layoutParams.topMargin = getPx(40)
        button.layoutParams = layoutParams
        button.text = getText("Login.Reactivation.ConfirmButton")
        return button
    }

    /**
     * This replaces the default confirm listener set in getContentView and does nothing if the
     * button has not been created yet.
     */
    fun setMainStyleListener(listener: View.OnClickListener) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, this, listener)
            return
        }
        if (btMainStyle != null) {
            btMainStyle!!.setOnClickListener(listener)
        }
    }

    override fun getElementsManager(): IElementsManager? {
        val runtimeDirector: RuntimeDirector? = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            runtimeDirector.invocationDispatch(
                6,
                this,
                *ArrayHelper.EMPTY
            ) as IElementsManager?
        } else {
            // The elements manager comes from the "Login.Reactivation" interface event, the same
            // prefix as the text and invocation keys.
            ReplaceableUIManager.getInterfaceEvent("Login.Reactivation")
                .elementsManager()
        }
    }
}
