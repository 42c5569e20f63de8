package com.landaren.platform.account.sdk.entity

/**
 * No SerializedName, so the JSON key must match the property name "mobile"; null when absent.
 */
internal data class PreLoginDouYinEntity(
    val mobile: String?
)
