/*
 * Builds the screen in code with no layout file: a white card with rounded corners, of fixed width
 * and centred in a full-screen frame. Every view gets its content from one element manager of the
 * interface, looked up by the interface id plus a suffix such as ".Notice", and applyComboElement
 * binds each element to its view.
 */
package com.landaren.combo

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.torvinor.support.base.BaseUIEventActivity
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.plugin.ui.applyComboElement

/**
 * Full-screen confirm of a QR code login ("Login.ScanConfirmLogin"): the notice, the risk note
 * when there is one, and the cancel and confirm buttons, each bound to its element.
 */
class ScanConfirmActivity : BaseUIEventActivity() {

    override fun onCreateSafe(savedInstanceState: Bundle?) {
        super.onCreateSafe(savedInstanceState)
        setTheme(android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen)
        val manager = ReplaceableUIManager.getInterfaceEvent(INTERFACE_ID).elementsManager()
        val panel = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // dp keeps sizes density-independent, e.g. 24 dp is 72 px at density 3.0.
            setPadding(dp(24), dp(24), dp(24), dp(24))
            background = GradientDrawable().apply {
                cornerRadius = dp(8).toFloat()
                setColor(Color.WHITE)
            }
        }
        panel.addView(TextView(this).apply {
            setTextColor(Color.DKGRAY)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            applyComboElement(manager.getElement("$INTERFACE_ID.Notice"))
        })
        panel.addView(TextView(this).apply {
            setTextColor(Color.RED)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            applyComboElement(manager.getElement("$INTERFACE_ID.RiskNote"))
        })
        val buttons = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        for (id in listOf("$INTERFACE_ID.LeftButton", "$INTERFACE_ID.RightButton")) {
            // Width 0 with weight 1 splits the row equally, whatever the button texts.
            buttons.addView(
                Button(this).apply { applyComboElement(manager.getElement(id)) },
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            )
        }
        panel.addView(buttons)
        setContentView(FrameLayout(this).apply {
            // 320 dp wide, as tall as its content, centred in the frame.
            addView(panel, FrameLayout.LayoutParams(dp(320), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        })
    }

    /**
     * applyDimension gives a float and toInt truncates, e.g. 8 dp at density 2.625 is 21 px.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    companion object {
        private const val INTERFACE_ID = "Login.ScanConfirmLogin"
    }
}
