package com.landaRen.sdk.inner.entry

import com.google.gson.annotations.SerializedName

/**
 * The blacklist comes as one string, not a list; switch defaults to false but can still be null.
 */
data class BlackDeviceEntry(
    @SerializedName("device_blacklist")
    val deviceBlackConfigs: String?,
    @SerializedName("device_blacklist_switch")
    val switch: Boolean? = false
)
