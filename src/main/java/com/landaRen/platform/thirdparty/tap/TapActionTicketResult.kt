package com.landaren.platform.thirdparty.tap

/**
 * Whether an action ticket for a TapTap account could be made.
 */
enum class TapActionTicketResult {
    SUCCESS,
    FAILED,
}
