package com.landaren.platform.account.sdk.risk

/**
 * The risk action a flow ended with.
 */
enum class RiskType(val type: Int) {
    NONE(0),
    GEETEST(1),
}
