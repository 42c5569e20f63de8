package com.landaren.sdk.payplatform.cashier.entry

import com.google.gson.annotations.SerializedName

/**
 * Gson maps these fields by the JSON keys; token is read as a Long number.
 */
data class TokenResponse(
    @SerializedName("duration")
    val duration: Int,
    @SerializedName("expire")
    val expire: Int,
    @SerializedName("token")
    val token: Long
)
