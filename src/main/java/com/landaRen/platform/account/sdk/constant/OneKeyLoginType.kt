/*
 * Carriers are coded 1 to 3; ActionType gives each its own login event.
 */
package com.landaren.platform.account.sdk.constant

/**
 * 一键登录的运营商
 */
enum class OneKeyLoginType(val type: Int) {
    CMCC(1),
    CUCC(2),
    CTCC(3),
}
