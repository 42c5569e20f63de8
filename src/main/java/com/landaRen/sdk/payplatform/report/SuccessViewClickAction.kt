package com.landaren.sdk.payplatform.report

/**
 * The value string is the reported click name.
 */
enum class SuccessViewClickAction(val value: String) {
    BACK_GAME("back_game")
}
