package com.landaren.combo.config

/**
 * Both flags are false whenever the runtime config lacks or fails to read them.
 */
data class VietnamRuntimeConfig(
    val enableLogo18: Boolean,
    val enableLoginSkinChange: Boolean
)
