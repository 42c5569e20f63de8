package com.landaren.platform.account.sdk.risk

import android.app.Activity
import com.landaren.platform.account.sdk.constant.RiskReportStage
import com.landaren.platform.account.sdk.entity.GeeVerifyEntity
import com.landaren.platform.account.sdk.jiyan.JiyanUtils
import com.landaren.platform.account.sdk.report.PorteReportUtils

/**
 * Starts the captcha once its parameters are created; ticket is carried through to the success
 * handler.
 */
internal class RiskManagerGeeTestVerifyCallback(
    private val callback: IRiskVerifyCallback,
    private val activity: Activity,
    private val ticket: String
) : ICreateBySmartCaptchaTicketCallback {
    override fun onSuccess(entity: GeeVerifyEntity) {
        // The start stage is signalled and the open-view report sent before the captcha UI is
        // shown.
        callback.onStageChange(RiskStage.GEETEST_VERIFY_START)
        PorteReportUtils.reportRiskVerify(RiskReportStage.OPEN_VIEW.stage)
        JiyanUtils.riskGeeTest(
            activity,
            entity,
            RiskManagerGeeTestVerifyOnSuccessCallback(callback, ticket)
        )
    }

    override fun onFailed(code: Int, msg: String) {
        // Moves to COMPLETE before reporting failure, so stage listeners see the flow end first.
        callback.onStageChange(RiskStage.COMPLETE)
        callback.onFailed(code, msg)
        PorteReportUtils.reportRiskVerify(RiskReportStage.FAILED.stage)
    }
}
