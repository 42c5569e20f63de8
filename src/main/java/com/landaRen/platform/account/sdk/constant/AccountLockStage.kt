/*
 * Numbered stages of the account-lock flow: dialog shown, then lock clicked.
 */
package com.landaren.platform.account.sdk.constant

enum class AccountLockStage(val stage: Int) {
    OPEN_ACCOUNT_LOCK_DIALOG(1),
    CLICK_LOCK_ACCOUNT(2),
}
