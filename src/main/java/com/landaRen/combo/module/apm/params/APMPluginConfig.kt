package com.landaren.combo.module.apm.params

/**
 * Toggles default to false but accept null; block_arm64_fp_enable defaults true; fields without
 * defaults must be passed.
 */
data class APMPluginConfig(
        var crash: Boolean? = false,
        var gamelog: Boolean? = false,
        var anr: Boolean? = false,
        var block: Boolean? = false,
        var block_arm64_fp_enable: Boolean = true,
        var monitor_type: String?,
        var oom: Boolean? = false,
        var oom_loop_interval: Long?,
        var logback: Boolean?=false,
        var logback_config: LogbackPluginConfig?,
        var replay: Boolean?=false,
        var crash_config: CrashConfig?
)
