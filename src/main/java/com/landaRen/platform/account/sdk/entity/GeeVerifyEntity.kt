package com.landaren.platform.account.sdk.entity

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

data class GeeVerifyEntity(
        @SerializedName("data") val data: String?,
        @SerializedName("mmt_type") val mmtType: Int,
        @SerializedName("session_id") val sessionId: String?
) {
    /**
     * The data string is re-parsed on every call. A null or malformed value gives an empty object,
     * so the getters below fall back to their defaults.
     */
    fun dataJson(): JSONObject {
        return try {
            JSONObject(data ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
            JSONObject()
        }
    }

    /**
     * Defaults to false when the key is absent or the data is unparsable.
     */
    fun useV4(): Boolean {
        return dataJson().optBoolean("use_v4", false)
    }

    fun gtId(): String {
        return dataJson().optString("gt", "")
    }

    fun riskType(): String {
        return dataJson().optString("risk_type", "")
    }
}
