package com.torvinor.module.platform

import com.landaren.combo.interf.INormalCallback

import org.json.JSONObject

/**
 * First-option element handler; forwards the click unchanged and leaves the UI stack alone.
 */
class SelectAlertFirstButtonHandler(private val action: SelectAlertAction) : (JSONObject, INormalCallback?) -> Unit{
    override fun invoke(jsonObject: JSONObject, callback: INormalCallback?) {
        action.onSelectFirstButtonClick(jsonObject, callback)
    }
}
