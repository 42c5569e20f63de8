package com.landaren.platform.account.sdk.entity

import com.google.gson.annotations.SerializedName

internal data class SwitchStatusEntity(
    @SerializedName("switch_configs") val switchConfigs: List<SwitchConfig>?
) {
    /**
     * The config for this app version, else the default one, else null.
     */
    fun matchSwitchConfig(appVersion: String): SwitchConfig? =
        switchConfigs?.firstOrNull { it.appVersion == appVersion }
            ?: switchConfigs?.firstOrNull { it.appVersion.isNullOrEmpty() }
}
