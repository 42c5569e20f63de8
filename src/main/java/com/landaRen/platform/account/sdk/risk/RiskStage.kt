package com.landaren.platform.account.sdk.risk

/**
 * Steps of a risk verification, reported through onStageChange.
 */
enum class RiskStage {
    REQUEST,
    GEETEST_VERIFY_START,
    WEB_VERIFY_START,
    SUCCESS,
    ERROR,
    COMPLETE,
}
