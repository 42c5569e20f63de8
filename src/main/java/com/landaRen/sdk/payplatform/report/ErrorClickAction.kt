package com.landaren.sdk.payplatform.report

/**
 * Reported values for error dialog clicks.
 */
internal enum class ErrorClickAction(val value: String) {

    /**
     * 已了解上报
     */
    KNOW("known")
}
