package com.landaRen.sdk.inner.entry

import com.google.gson.annotations.SerializedName

/**
 * Both fields are non-null in Kotlin, but Gson can still leave them null when a JSON key is
 * missing.
 */
data class BlackListItem(
    @SerializedName("os_version")
    val osVersion: String,
    @SerializedName("device_model")
    val device: String
)
