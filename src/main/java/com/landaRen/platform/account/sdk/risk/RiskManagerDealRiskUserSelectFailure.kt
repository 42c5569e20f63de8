package com.landaren.platform.account.sdk.risk

/**
 * Transport failure while submitting the user's choice; unlike the verified-check failure it sends
 * no alarm or report.
 */
internal class RiskManagerDealRiskUserSelectFailure(
    private val callback: ICheckRiskVerifiedCallback
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        callback.onFailed(
            RiskError.VERIFY_GEETEST_RESULT_ERROR.type,
            it.message ?: "网络异常，请检查网络环境后再试"
        )
    }
}
