package com.landaRen.sdk.platform.module.realname.modify

import com.landaren.combo.interf.INormalCallback
import org.json.JSONObject

/**
 * @description: 关闭的点击事件
 */
internal object OpenPhoneVerifyCloseBtnElement :
    Function2<JSONObject, INormalCallback?, Unit> {
    override fun invoke(jsonObject: JSONObject, callback: INormalCallback?) {
    }

}
