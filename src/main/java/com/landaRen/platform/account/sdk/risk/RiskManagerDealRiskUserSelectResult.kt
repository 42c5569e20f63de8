package com.landaren.platform.account.sdk.risk

import android.app.Activity
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.utils.PorteH5logUtils

/**
 * After the server accepts the user's chosen verification method, launches that verification and
 * then rechecks the original action ticket.
 */
internal class RiskManagerDealRiskUserSelectResult(
    private val activity: Activity,
    private val selectRiskActionsParam: RiskActionsParam,
    private val callback: ICheckRiskVerifiedCallback,
    private val actionTicket: String
) : (CommonResponse<Any>) -> Unit {
    override fun invoke(it: CommonResponse<Any>) {
        if (it.isSuccess()) {
            // Verification runs with the chosen option's own type and ticket, while the later
            // check uses actionTicket.
            RiskManager.startVerify(
                activity,
                selectRiskActionsParam.verifyTypeItem,
                selectRiskActionsParam.ticketItem,
                object : IRiskVerifyCallback {
                    override fun onSuccess() {
                        // Passing verification is not final; the outcome comes from
                        // checkRiskVerified on the original action ticket.
                        RiskManager.checkRiskVerified(actionTicket, callback)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        // Reported before the caller is told, then an alarm with code -2 records
                        // the chosen type, code and message.
                        RiskManager.reportVerifyFailed()
                        callback.onFailed(code, msg)
                        PorteH5logUtils.alarm(
                            "risk",
                            "verify",
                            -2,
                            selectRiskActionsParam.toString(),
                            hashMapOf(
                                "risk_type" to selectRiskActionsParam.verifyTypeItem,
                                "code" to code,
                                "msg" to msg
                            )
                        )
                    }

                    override fun onStageChange(stage: RiskStage) {
                        // Both the captcha and web paths count as opening the verify view; other
                        // stages are not reported.
                        when (stage) {
                            RiskStage.GEETEST_VERIFY_START -> {
                                // 极验
                                RiskManager.reportOpenVerifyView()
                            }
                            RiskStage.WEB_VERIFY_START -> {
                                // Web
                                RiskManager.reportOpenVerifyView()
                            }
                            else -> {
                                // 不需要处理
                            }
                        }
                    }

                    // Cancel is forwarded to the caller before the close-view report and the
                    // cancel log.
                    override fun onCancel(code: Int) {
                        callback.onCancel()
                        RiskManager.reportCloseVerifyView()
                        PorteH5logUtils.report(
                            "risk",
                            "verify",
                            hashMapOf(
                                "stage" to "cancel",
                                "code" to code
                            )
                        )
                    }

                })
        } else {
            // Server rejected the selection: its code and message are passed on, defaulting to the
            // captcha-result error and an empty string.
            callback.onFailed(
                it.retCode ?: RiskError.VERIFY_GEETEST_RESULT_ERROR.type,
                it.message ?: ""
            )
        }
    }
}
