/*
 * Risk stages: view opened, closed, then succeeded or failed, coded 1 to 4.
 */
package com.landaren.platform.account.sdk.constant

enum class RiskReportStage(val stage: Int) {
    OPEN_VIEW(1),
    CLOSE_VIEW(2),
    SUCCEED(3),
    FAILED(4),
}
