package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.entity.LoginEntity
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.risk.ICheckRiskVerifiedCallback
import com.landaren.platform.account.sdk.risk.RiskStage
import com.landaren.platform.utilities.JsonHelper

/**
 * Ends a login's risk check: a passed check hands the login result on, a failed one its error,
 * a cancelled one the cancel code -20082.
 *
 * @see LoginManager.processRisk
 */
internal class LoginRiskVerifyCallback(
    private val passedAction: (LoginEntity) -> Unit,
    private val failedAction: (Int, String) -> Unit,
    private val cancelAction: ((Int) -> Unit)?
) : ICheckRiskVerifiedCallback {

    override fun onSuccess(data: Any?) {
        val entity = when (data) {
            is LoginEntity -> data
            is CommonResponse<*> -> JsonHelper.fromJSON(JsonHelper.toJSONString(data.data), LoginEntity::class.java)
            else -> null
        }
        if (entity == null) {
            failedAction(-20003, "")
        } else {
            passedAction(entity)
        }
    }

    override fun onFailed(code: Int, msg: String) {
        failedAction(code, msg)
    }

    override fun onCancel() {
        cancelAction?.invoke(-20082)
    }

    override fun onStageChange(stage: RiskStage, riskType: Int?) {
    }
}
