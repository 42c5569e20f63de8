/*
 * Maps each TapTap login step to a fixed stage number and sends it through one private helper, so
 * every event shares the LOGIN action id and the name tapLogin.
 */
package com.landaren.platform.account.sdk.login.tap.web

import com.landaren.platform.account.sdk.constant.PorteActionType
import com.landaren.platform.account.sdk.report.PorteReportUtils

/**
 * TapTap login events, reported under one action id with the stage as sent.
 */
internal object TapLoginReport {
    /**
     * Stages 1 to 6 are sent as they are, so renumbering one changes what is reported for that
     * step.
     */
    private const val STAGE_INVOKE = 1
    private const val STAGE_TAP_FAILED = 2
    private const val STAGE_BIND_SUCCEED = 3
    private const val STAGE_BIND_FAILED = 4
    private const val STAGE_LOGIN_SUCCEED = 5
    private const val STAGE_LOGIN_FAILED = 6

    fun reportTapLoginInvoke() = report(STAGE_INVOKE)

    fun reportTapTapFailed() = report(STAGE_TAP_FAILED)

    fun reportTapLoginBindSucceed() = report(STAGE_BIND_SUCCEED)

    fun reportTapLoginBindFailed() = report(STAGE_BIND_FAILED)

    fun reportTapLoginSucceed() = report(STAGE_LOGIN_SUCCEED)

    fun reportTapLoginFailed() = report(STAGE_LOGIN_FAILED)

    private fun report(stage: Int) {
        PorteReportUtils.reportMessage(PorteActionType.LOGIN.actionId, "tapLogin", null, stage, null)
    }
}
