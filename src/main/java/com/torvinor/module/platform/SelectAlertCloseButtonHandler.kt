package com.torvinor.module.platform

import com.landaren.combo.interf.INormalCallback

import org.json.JSONObject

/**
 * Close-button element handler; the wrapping action forwards the click and then interrupts the UI
 * stack.
 */
class SelectAlertCloseButtonHandler(private val action: SelectAlertAction) : (JSONObject, INormalCallback?) -> Unit{
    override fun invoke(jsonObject: JSONObject, callback: INormalCallback?) {
        action.onCloseButtonClick(jsonObject, callback)
    }
}
