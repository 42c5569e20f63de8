package com.torvinor.framework.experimental.entities

/**
 * Every field is nullable, so a payload with any key missing still yields an instance.
 */
data class ABTestEntity(
    val code: String?,
    val type: Int?,
    val configId: String?,
    val period_id: String?,
    val version: String?,
    val configs: Any?
)
