package com.landaren.caldelio.block_plugin

/**
 * Chooses between periodic stall reports, caller-requested reports, or both.
 */
enum class MonitorType(val value: Int) {
    // 周期上报
    APM_REPORT(0),

    // 业务上报
    BUSINESS_REPORT(1),

    // 周期+业务 上报
    ALL_REPORT(2)
}
