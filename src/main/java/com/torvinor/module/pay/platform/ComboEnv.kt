package com.torvinor.module.pay.platform

/**
 * value is a sparse integer code, not the ordinal, so entries cannot be matched by position.
 */
enum class ComboEnv(val value: Int) {
    PROD(0),
    SANDBOX(1),
    PRE(4),
    DEV(6),
    PRESS_TEST(8),
    BETA(9),
    BETA_PRE(10),
    HOT_FIX(19)
}
