package com.landaren.combo.plugin.ui

import android.view.View
import android.widget.TextView
import org.json.JSONObject

/**
 * One shared empty payload is passed on every click.
 */
private val EMPTY = JSONObject()

fun View.applyComboElement(element: ComboElement) {
    // Only TextView and its subclasses are updated; other views are left untouched.
    if (this is TextView) {
        this.visibility = if (!element.visible) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // Clicks go through element.invocation, so the factory throttling applies to them.
        setOnClickListener {
            element.invocation(EMPTY, null)
        }
        text = element.text
        hint = element.hintText
    }
}
