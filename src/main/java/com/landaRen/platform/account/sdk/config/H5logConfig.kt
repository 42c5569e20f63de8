package com.landaren.platform.account.sdk.config

import com.google.gson.annotations.SerializedName

/**
 * Which network events the SDK leaves out of its h5log reports.
 */
data class H5logConfig(
    @SerializedName("disabled") val disabled: Boolean?,
    @SerializedName("disabledModules") val disabledModules: List<String>?,
    @SerializedName("disabledUrlPaths") val disabledUrlPaths: List<String>?,
    @SerializedName("disableStatusCode") val disableStatusCode: List<Int>?
)
