package com.landaren.platform.account.sdk.risk

/**
 * The outcome of a risk check on a login: onSuccess carries what the server answered.
 */
interface ICheckRiskVerifiedCallback {
    fun onSuccess(data: Any?)

    fun onFailed(code: Int, msg: String)

    fun onCancel()

    fun onStageChange(stage: RiskStage, riskType: Int? = null)
}
