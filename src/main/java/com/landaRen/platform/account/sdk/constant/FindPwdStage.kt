/*
 * Stages of password recovery: view opened (1), flow finished (2).
 */
package com.landaren.platform.account.sdk.constant

enum class FindPwdStage(val stage: Int) {
    OPEN_VIEW(1),
    FINISH(2),
}
