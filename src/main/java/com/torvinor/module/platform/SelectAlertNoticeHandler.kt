package com.torvinor.module.platform

import com.landaren.combo.interf.INormalCallback

import org.json.JSONObject

/**
 * Stateless, so one shared object serves every alert; any call is a no-op.
 */
object SelectAlertNoticeHandler : (JSONObject, INormalCallback?) -> Unit {
    override fun invoke(jsonObject: JSONObject, callback: INormalCallback?) {
        // The notice element has no action of its own.
    }

}
