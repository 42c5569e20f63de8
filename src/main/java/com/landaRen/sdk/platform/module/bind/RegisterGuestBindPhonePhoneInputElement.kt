package com.landaRen.sdk.platform.module.bind

import com.landaren.combo.interf.INormalCallback

import org.json.JSONObject

/**
 * Accepts the element event and does nothing with the JSON or the callback, so the callback is
 * never invoked.
 */
object RegisterGuestBindPhonePhoneInputElement : Function2<JSONObject, INormalCallback?, Unit> {
    override fun invoke(jsonObject: JSONObject, callback: INormalCallback?) {
    }
}
