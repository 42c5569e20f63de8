package com.landaRen.sdk.inner.entry

/**
 * The switch is kept as a String, not a Boolean, so callers compare its text.
 */
data class ABTestConfig(
    val switch: String
)
