package com.landaRen.sdk.platform.module.realname.modify

import com.landaren.combo.interf.INormalCallback
import org.json.JSONObject

/**
 * @description: 监听验证码输入
 */
internal object OpenPhoneVerifyCaptchaInputElement :
    Function2<JSONObject, INormalCallback?, Unit> {
    override fun invoke(jsonObject: JSONObject, callback: INormalCallback?) {

    }

}
