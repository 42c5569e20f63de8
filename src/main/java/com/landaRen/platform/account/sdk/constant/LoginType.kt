/*
 * Login codes run 0 to 8; ordinals differ from codes, so compare type values.
 */
package com.landaren.platform.account.sdk.constant

/**
 * 登录方式
 */
enum class LoginType(val type: Int) {
    UN_KNOWN(0),
    PWD_LOGIN(2),
    SMS_LOGIN(1),
    ONEKEY_LOGIN(6),
    QR_LOGIN(7),
    TAP_LOGIN(4),
    MYS_AUTH(5),
    GUEST_LOGIN(3),
    DOUYIN_LOGIN(8),
}
