package com.torvinor.module.platform

import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.AbstractComboUIEvent
import com.landaren.combo.plugin.ui.IUILifecycle
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles check-box changes in the alert: mirrors the new state into the alert's
 * "Common.Alert.CheckBox" element, then notifies the optional action.
 */
internal class CheckBoxCallback constructor(
    private val alertEvent: AbstractComboUIEvent<out IUILifecycle>,
    private val checkBoxAction: CommonUIManager.ICheckBoxAction?
) : (JSONObject, INormalCallback?) -> Unit {
    override fun invoke(jsonObject: JSONObject, callback: INormalCallback?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, jsonObject, callback)
            return
        }
        try {
            // A missing or non-boolean "checked" key throws JSONException, which is swallowed, so
            // neither the element nor the action is updated.
            val isChecked = jsonObject.getBoolean("checked")
            alertEvent.elementsManager().getElement("Common.Alert.CheckBox").isChecked = isChecked
            checkBoxAction?.checkBoxStatueChange(isChecked)
        } catch (e: JSONException) {
        }
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
