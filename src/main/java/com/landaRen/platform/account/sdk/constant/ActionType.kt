/*
 * Event IDs 1 to 8; each one-key login carrier has its own ID.
 */
package com.landaren.platform.account.sdk.constant

/**
 * 上报事件的业务ID
 */
enum class ActionType(val actionId: Int) {
    PWD_LOGIN(1),
    SMS_LOGIN(2),
    ONEKEY_LOGIN_CMCC(3),
    ONEKEY_LOGIN_CUCC(4),
    ONEKEY_LOGIN_CTCC(5),
    QR_LOGIN(6),
    AUTH_LOGIN(7),
    LOGOUT(8),
}
