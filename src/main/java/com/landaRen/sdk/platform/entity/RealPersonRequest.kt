package com.landaRen.sdk.platform.entity

/**
 * Field names keep snake_case, so meta_info serializes under that exact key.
 */
data class RealPersonRequest(
    val ticket: String?,
    val meta_info: String?
)
