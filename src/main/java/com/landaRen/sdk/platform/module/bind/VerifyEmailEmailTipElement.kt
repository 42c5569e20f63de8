package com.landaRen.sdk.platform.module.bind

import com.landaren.combo.interf.INormalCallback

import org.json.JSONObject

/**
 * Accepts the element event and does nothing; the callback is never invoked.
 */
object VerifyEmailEmailTipElement : Function2<JSONObject, INormalCallback?, Unit> {
    override fun invoke(jsonObject: JSONObject, callback: INormalCallback?) {
    }
}
