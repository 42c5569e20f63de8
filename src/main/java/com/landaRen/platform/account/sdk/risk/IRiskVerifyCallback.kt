/*
 * End of a risk verification: success, failure, cancel, or stage updates.
 */
package com.landaren.platform.account.sdk.risk

interface IRiskVerifyCallback {
    fun onSuccess()

    fun onFailed(code: Int, msg: String)

    fun onCancel(code: Int)

    fun onStageChange(stage: RiskStage)
}
