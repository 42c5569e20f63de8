package com.landaRen.sdk.platform.entity

/**
 * The token is nullable, so callers must handle a response without one.
 */
data class RealPersonEntity(
    val token: String?
)
