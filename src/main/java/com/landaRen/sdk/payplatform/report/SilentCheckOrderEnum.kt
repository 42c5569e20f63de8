package com.landaren.sdk.payplatform.report

/**
 * The value strings are sent in reports; keep them stable when renaming entries.
 */
enum class SilentCheckOrderEnum(val value: String) {
    SWITCH_PAY_CHANNEL("switch"),
    CLICK_CLOSE_BUTTON("close"),
    CLICK_BLOCK_PAY_BUTTON("block_pay")
}
