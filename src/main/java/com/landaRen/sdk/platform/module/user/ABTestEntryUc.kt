package com.landaRen.sdk.platform.module.user

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * One experiment entry of the user-center AB test answer; configs is kept as JSON so that its
 * string form can be saved and parsed again.
 */
data class ABTestEntryUc(
    val code: Int?,
    val type: Int?,
    @SerializedName("config_id")
    val configId: String?,
    @SerializedName("period_id")
    val periodId: String?,
    val version: String?,
    val configs: JsonObject?
)
