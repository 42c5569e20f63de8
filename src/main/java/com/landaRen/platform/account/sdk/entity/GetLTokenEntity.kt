/*
 * Gson model mapping the ltoken field to lToken, null when absent.
 */
package com.landaren.platform.account.sdk.entity

import com.google.gson.annotations.SerializedName

internal data class GetLTokenEntity(
    @SerializedName("ltoken") val lToken: String?
)
