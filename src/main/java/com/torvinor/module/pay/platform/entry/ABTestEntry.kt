package com.torvinor.module.pay.platform.entry

import com.google.gson.annotations.SerializedName

/**
 * Only configId is remapped from snake_case; other fields must match JSON keys exactly.
 */
data class ABTestEntry(
    val code: Int,
    val type: Int,
    @SerializedName("config_id")
    val configId: String?,
    val periodId: String?,
    val version: String?,
    val configs: ABPayPlatConfig?
)
