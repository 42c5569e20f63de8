package com.landaren.platform.account.sdk.config

/**
 * @param inBlackList the device is on the box blacklist
 * @param timeout the lookup timeout the blacklist gives it
 */
data class ManufacturerCheckResult(
    val inBlackList: Boolean,
    val timeout: Int
)
