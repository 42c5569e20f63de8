/*
 * IDs 1 to 13 cover the SDK's own flows; the MYS_ prefixed flows use a separate range, 101 to 106.
 */
package com.landaren.platform.account.sdk.constant

/**
 * 渠道埋点的业务ID
 */
enum class PorteActionType(val actionId: Int) {
    LOGIN(1),
    LOGOUT(2),
    ONEKEY_LOGIN(3),
    RISK_VERIFY(4),
    REACTIVATE(5),
    FIND_PWD(6),
    ACCOUNT_CENTER(7),
    AUTH_LOGIN(8),
    PORTE_AUTH_LOGIN(9),
    PORTE_QR_LOGIN(10),
    PORTE_REALNAME(11),
    PORTE_REAL_PERSON(12),
    DOUYIN_PHONE_LOGIN(13),
    MYS_PWD_LOGIN(101),
    MYS_SMS_LOGIN(102),
    MYS_ONEKEY_LOGIN(103),
    MYS_ONEKEY_LOGIN_GET_PHONE(104),
    MYS_QR_LOGIN(105),
    MYS_ACCOUNT_LOCK(106),
}
