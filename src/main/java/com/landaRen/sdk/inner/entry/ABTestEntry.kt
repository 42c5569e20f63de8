package com.landaRen.sdk.inner.entry

import com.google.gson.annotations.SerializedName

/**
 * Only config_id is mapped to a snake_case key; periodId and the other fields use their Kotlin
 * names as JSON keys.
 */
data class ABTestEntry(
    val code: Int,
    val type: Int,
    @SerializedName("config_id")
    val configId: String?,
    val periodId: String?,
    val version: String?,
    val configs: ABTestConfig?
)
