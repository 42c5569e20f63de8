package com.landaren.combo.info

/**
 * No defaults and no nullables: every instance must supply all three values.
 */
data class EnvInfo(
        val env: Int,
        val appId: Int,
        val appKey: String
)
