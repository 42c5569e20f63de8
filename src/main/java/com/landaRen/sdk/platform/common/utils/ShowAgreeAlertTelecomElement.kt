package com.landaRen.sdk.platform.common.utils

import com.landaren.combo.interf.INormalCallback
import org.json.JSONObject

/**
 * Adapts the telecom link to the element invocation signature, so it can be registered where an
 * element's click handler is expected.
 */
class ShowAgreeAlertTelecomElement(
    private val action: AgreeAlertManager.IAgreeAlertAction
) : (JSONObject, INormalCallback?) -> Unit {
    override fun invoke(jsonObject: JSONObject, callback: INormalCallback?) {
        action.onTelecomClick(jsonObject, callback)
    }
}
