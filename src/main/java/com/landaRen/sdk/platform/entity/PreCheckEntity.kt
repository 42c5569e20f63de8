package com.landaRen.sdk.platform.entity

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the snake_case JSON keys onto these fields; the three contact fields may be null.
 */
data class PreCheckEntity(
    @SerializedName("api_name")
    val apiName: String,
    @SerializedName("action_type")
    val actionType: String,
    val email: String?,
    val mobile: String?,
    val username: String?,
)
