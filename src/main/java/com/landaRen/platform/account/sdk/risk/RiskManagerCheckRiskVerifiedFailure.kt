package com.landaren.platform.account.sdk.risk

import com.landaren.platform.account.sdk.utils.PorteH5logUtils

/**
 * Network-error handler for the risk-verified check: logs locally, tells the caller, then reports
 * the failure.
 */
internal class RiskManagerCheckRiskVerifiedFailure(
    private val callback: ICheckRiskVerifiedCallback
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        PorteH5logUtils.alarmLocalNetworkError("checkRiskVerified", it.message)
        // Always uses the fixed network message rather than the throwable's text, so callers see a
        // uniform error.
        callback.onFailed(
            RiskError.RISK_CHECK_VERIFIED_NET_ERROR.type,
            "网络异常，请检查网络环境后再试"
        )
        RiskManager.reportVerifyFailed()
    }
}
