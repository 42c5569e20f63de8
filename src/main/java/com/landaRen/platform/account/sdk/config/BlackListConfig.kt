package com.landaren.platform.account.sdk.config

import com.google.gson.annotations.SerializedName

/**
 * Devices on which reading the local phone number is not tried (or only with a short timeout).
 */
data class BlackListConfig(
    @SerializedName("disabledManufacturer") val disabledManufacturer: List<ManufacturerConfig>?
)

/**
 * @param disabledVersions system versions of the listed makers that are blocked
 * @param timeout how long, in ms, the phone lookup may take on such a device
 */
data class ManufacturerConfig(
    @SerializedName("manufacturer") val manufacturer: String,
    @SerializedName("disabledVersions") val disabledVersions: List<String>?,
    @SerializedName("timeout") val timeout: Int
)
