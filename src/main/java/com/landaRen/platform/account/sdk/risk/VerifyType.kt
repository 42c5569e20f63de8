package com.landaren.platform.account.sdk.risk

/**
 * The verify_type values the server sends for a risk action.
 */
enum class VerifyType(val type: String) {
    GEETEST("geetest"),
    AUTH_ENTICATION("authentication"),
    BIND_PHONE("bind_mobile"),
}
