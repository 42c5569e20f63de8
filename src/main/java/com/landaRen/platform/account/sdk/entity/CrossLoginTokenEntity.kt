package com.landaren.platform.account.sdk.entity

import com.google.gson.annotations.SerializedName

/**
 * The address that signs the user in on another site.
 */
internal data class CrossLoginTokenEntity(
    @SerializedName("url") val url: String?
)
