package com.landaren.aerial.core.bean

/**
 * Tracking stages of the attribution init and report, with the stage number they are tracked by.
 */
enum class MDKTrackerEvent(val stage: Int) {
    STAGE_ATTRIBUTION_INIT_START(1),
    STAGE_ATTRIBUTION_INIT_LOAD_CONFIG_SUCCESS(2),
    STAGE_ATTRIBUTION_INIT_LOAD_CONFIG_FAILED(3),
    STAGE_ATTRIBUTION_REPORT_START(1),
    STAGE_ATTRIBUTION_REPORT_SUCCESS(2),
    STAGE_ATTRIBUTION_REPORT_FAILED(3)
}
