package com.landaRen.sdk.platform.module.login.auth

import com.landaren.combo.interf.INormalCallback
import org.json.JSONObject

/**
 * Callback for the agreement tip event; it deliberately does nothing and never invokes the
 * callback.
 */
object AuthLoginManagerUserAgreementTip : (JSONObject, INormalCallback?) -> Unit {

    //业务回调事件
    override fun invoke(json: JSONObject, callback: INormalCallback?) {
        // 无需处理
    }
}
