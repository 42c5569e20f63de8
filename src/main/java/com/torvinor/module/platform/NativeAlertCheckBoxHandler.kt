package com.torvinor.module.platform

import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.AbstractComboUIEvent
import com.landaren.combo.plugin.ui.IUILifecycle

import org.json.JSONException
import org.json.JSONObject

/**
 * Receives the checkbox toggle from the native alert and keeps the rendered element and the
 * optional listener in step with it.
 */
class NativeAlertCheckBoxHandler(private val alertEvent: AbstractComboUIEvent<out IUILifecycle>, private val checkBoxAction: CommonUIManager.ICheckBoxAction?) : (JSONObject, INormalCallback?) -> Unit {
    override fun invoke(param: JSONObject, callback: INormalCallback?) {
        try {
            // A missing or non-boolean "checked" throws JSONException, which is swallowed, so
            // neither the element nor the listener changes.
            val checked = param.getBoolean("checked")
            alertEvent.elementsManager().getElement("Common.AlertNative.CheckBox").isChecked = checked
            checkBoxAction?.checkBoxStatueChange(checked)
        } catch (ignore: JSONException) {

        }
    }
}
