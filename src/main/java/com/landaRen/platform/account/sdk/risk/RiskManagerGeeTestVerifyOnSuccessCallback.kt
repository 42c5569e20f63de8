/*
 * Turns captcha outcomes into calls on an IRiskVerifyCallback. Every path first sends stage
 * COMPLETE, then the result, then a risk-verify report stage. A captcha pass is not yet success:
 * the aigis string and the stored ticket are passed to RiskManager.checkSmartCaptcha.
 */
package com.landaren.platform.account.sdk.risk

import com.landaren.platform.account.sdk.constant.RiskReportStage
import com.landaren.platform.account.sdk.jiyan.JiyanUtils
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.report.PorteReportUtils

/**
 * The captcha of a risk check: a passed captcha is checked by the server against the ticket, and
 * only the server's yes ends the check as passed.
 */
internal class RiskManagerGeeTestVerifyOnSuccessCallback(
    private val callback: IRiskVerifyCallback,
    private val ticket: String
) : JiyanUtils.GeeVerifyCallback {

    override fun onSuccess(aigis: String) {
        RiskManager.checkSmartCaptcha(ticket, aigis, object : ICheckSmartCaptchaCallback {
            override fun onSuccess(response: CommonResponse<Any>) {
                callback.onStageChange(RiskStage.COMPLETE)
                // A reply that is not a success counts as a failure. A missing retCode falls back
                // to VERIFY_GEETEST_RESULT_ERROR, and a missing message falls back to an empty
                // string.
                if (response.isSuccess()) {
                    callback.onSuccess()
                    PorteReportUtils.reportRiskVerify(RiskReportStage.SUCCEED.stage)
                } else {
                    callback.onFailed(
                        response.retCode ?: RiskError.VERIFY_GEETEST_RESULT_ERROR.type,
                        response.message ?: ""
                    )
                    PorteReportUtils.reportRiskVerify(RiskReportStage.FAILED.stage)
                }
            }

            // If the server check itself fails, the flow ends the same way as a failed captcha.
            override fun onFailed(code: Int, msg: String) {
                callback.onStageChange(RiskStage.COMPLETE)
                callback.onFailed(code, msg)
                PorteReportUtils.reportRiskVerify(RiskReportStage.FAILED.stage)
            }
        })
    }

    override fun onFailed(code: Int, msg: String) {
        callback.onStageChange(RiskStage.COMPLETE)
        callback.onFailed(code, msg)
        PorteReportUtils.reportRiskVerify(RiskReportStage.FAILED.stage)
    }

    /**
     * A cancel is reported as CLOSE_VIEW with the GEETEST_CANCEL code, apart from failure.
     */
    override fun onCancel() {
        callback.onStageChange(RiskStage.COMPLETE)
        callback.onCancel(RiskError.GEETEST_CANCEL.type)
        PorteReportUtils.reportRiskVerify(RiskReportStage.CLOSE_VIEW.stage)
    }
}
