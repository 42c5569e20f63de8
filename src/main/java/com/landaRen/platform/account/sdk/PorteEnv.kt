package com.landaren.platform.account.sdk

/**
 * 当前环境
 * @param [type]环境类型值
 */
enum class PorteEnv(val type: Int) {
    /**
     * Numeric type values run 0 to 5; keep each one unique.
     */
    PRODUCT(0), // 正式
    PRE(1), // 预发布
    UE(2),
    DEV(3), // 迭代
    SANDBOX(4),
    PTS(5),
}
