package com.landaren.aerial.core.network

import com.google.gson.annotations.SerializedName

/**
 * One device_blacklist entry; "*" in one of the fields matches any value there.
 */
data class BlackListItem(
    @SerializedName("os_version")
    val osVersion: String,
    @SerializedName("device_model")
    val device: String
)
