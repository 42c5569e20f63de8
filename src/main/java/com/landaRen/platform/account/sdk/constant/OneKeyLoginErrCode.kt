/*
 * Each source gets a fixed code from 1 to 3.
 */
package com.landaren.platform.account.sdk.constant

/**
 * 一键登录失败的来源
 */
enum class OneKeyLoginErrCode(val code: Int) {
    SHANYAN(1),
    PASSPORT(2),
    NETWORK(3),
}
