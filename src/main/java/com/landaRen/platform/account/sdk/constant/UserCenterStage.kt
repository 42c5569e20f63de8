/*
 * A single stage, opening the user center, coded 1.
 */
package com.landaren.platform.account.sdk.constant

enum class UserCenterStage(val stage: Int) {
    OPEN_USER_CENTER(1),
}
