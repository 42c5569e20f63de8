/*
 * Only the failure stage (2) of phone pre-fetch is defined.
 */
package com.landaren.platform.account.sdk.constant

enum class PreGetPhoneStage(val stage: Int) {
    FAILED(2),
}
