/*
 * Account kinds keyed by integer codes 0 to 6, with 0 for unknown.
 */
package com.landaren.platform.account.sdk.constant

/**
 * 账号类型
 */
enum class AccountType(val type: Int) {
    UN_KNOWN(0),
    USERNAME_ACCOUNT(1),
    PHONE_ACCOUNT(2),
    EMAIL_ACCOUNT(3),
    TAP_ACCOUNT(4),
    MYS_ACCOUNT(5),
    GUEST_ACCOUNT(6),
}
