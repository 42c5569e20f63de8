package com.landaren.combo.module.apm.params

/**
 * Property names are snake_case so Gson maps JSON keys to them with no annotations.
 */
data class LogbackPluginConfig(
    var enable_retrieve: Boolean = false,
    var public_token: String = "",
    var log_level: Int = 0,
    var single_file_max_size: Int = 4,
    var expired_days: Int = 7,
    var max_cache_size: Int = 200,
)
