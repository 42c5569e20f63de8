package com.landaren.sdk.payplatform.caller

/**
 * Selects the target environment; PROD is the first constant, so its ordinal is 0.
 */
enum class LasionEnv {
    PROD, // 生产环境
    SANDBOX, // 沙箱
    PRE, // 预发布环境
    DEV, // 开发环境
    PRESS_TEST, // 压测环境
    BETA, // 体验环境
    BETA_PRE, // 体验环境预发
    HOT_FIX
}
