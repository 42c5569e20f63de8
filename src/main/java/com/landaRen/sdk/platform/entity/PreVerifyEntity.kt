package com.landaRen.sdk.platform.entity

import org.json.JSONObject

data class PreVerifyEntity(
    val action: String,
    val id: String,
    val geetest: CreateMMTEntity.MMTData,
) {
    /**
     * Only the geetest challenge, gt and success go into this object; action and id are left out.
     */
    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("challenge", geetest.challenge)
        jsonObject.put("gt", geetest.gt)
        jsonObject.put("success", geetest.success)
        return jsonObject
    }
}
