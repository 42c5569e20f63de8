package com.torvinor.module.pay.platform

/**
 * value holds the lowercase string form of each cashier type.
 */
enum class ABTestCashierType(val value: String) {
    OLD("old"),
    NATIVE("native"),
    H5("h5")
}
