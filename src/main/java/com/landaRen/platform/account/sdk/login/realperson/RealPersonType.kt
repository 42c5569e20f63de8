package com.landaren.platform.account.sdk.login.realperson

/**
 * Why a real-person check is asked for; value is the page's verify_type.
 */
enum class RealPersonType(val value: String) {
    GAME_MINOR("game_minor"),
}
