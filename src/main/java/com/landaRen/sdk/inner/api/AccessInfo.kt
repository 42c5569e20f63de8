package com.landaRen.sdk.inner.api

/**
 * Only systemVersion has no default, so every caller must pass it, even if it is null.
 */
data class AccessInfo(
    val activityId: String = "",
    val deviceModel: String = "",
    val systemVersion: String?
)
