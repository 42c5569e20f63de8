package com.landaren.platform.account.sdk.entity

import com.google.gson.annotations.SerializedName

/**
 * The server's enabled flag is combined with a per-version blocklist.
 */
data class EnableConfig(
    @SerializedName("enabled") val enable: Boolean,
    @SerializedName("disabled_versions") val disabledVersions: List<String>?
) {
    /**
     * [appVersion]:当前App版本号-VN
     */
    fun isEnable(appVersion: String) =
        enable && disabledVersions?.contains(appVersion) != true
}
