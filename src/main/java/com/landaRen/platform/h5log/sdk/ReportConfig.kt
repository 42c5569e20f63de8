package com.landaren.platform.h5log.sdk

/**
 * @param env which log server the events go to
 * @param topic the log topic the batch is filed under
 */
data class ReportConfig(
    val env: H5logEnv,
    val topic: String
)
