package com.torvinor.module.passport.platform

import com.google.gson.annotations.SerializedName

/**
 * Gson maps JSON keys to these properties by name, except configId, which is read from
 * "config_id"; every field but code and type may come back null.
 */
data class ABTestEntry(
    val code: Int,
    val type: Int,
    @SerializedName("config_id")
    val configId: String?,
    val periodId: String?,
    val version: String?,
    val configs: Any?
)
