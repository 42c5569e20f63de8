package com.landaren.platform.account.sdk.entity

import com.google.gson.annotations.SerializedName

/**
 * A third-party account linked to the user ("tp" for TapTap).
 */
data class LinkEntity(
    @SerializedName("thirdparty") val thirdparty: String?,
    @SerializedName("union_id") val unionId: String?,
    @SerializedName("nickname") val nickname: String?
)
