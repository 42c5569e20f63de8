/*
 * Wraps PorteReportUtils.reportRealName so that each real-name event reports a fixed type and
 * stage. Start events carry no result, and finish events carry succeeded or failed.
 */
package com.landaren.platform.account.sdk.login.realname

import com.landaren.platform.account.sdk.report.PorteReportUtils

/**
 * Real-name events: type 1 is binding a real name, type 2 rebinding it.
 */
internal object RealNameTracking {
    /**
     * Sent as the report's type argument; binding and rebinding share the same stage values.
     */
    private const val TYPE_BIND = 1
    private const val TYPE_REBIND = 2
    /**
     * Start is stage 1 with a null result; finish is stage 2 with a result.
     */
    private const val STAGE_START = 1
    private const val STAGE_FINISH = 2

    fun realNameStart() = PorteReportUtils.reportRealName(TYPE_BIND, STAGE_START, null)

    fun realNameSucceed() =
        PorteReportUtils.reportRealName(TYPE_BIND, STAGE_FINISH, PorteReportUtils.RESULT_SUCCEED)

    fun realNameFailed() =
        PorteReportUtils.reportRealName(TYPE_BIND, STAGE_FINISH, PorteReportUtils.RESULT_FAILED)

    fun rebindRealNameStart() = PorteReportUtils.reportRealName(TYPE_REBIND, STAGE_START, null)

    fun rebindRealNameSucceed() =
        PorteReportUtils.reportRealName(TYPE_REBIND, STAGE_FINISH, PorteReportUtils.RESULT_SUCCEED)

    fun rebindRealNameFailed() =
        PorteReportUtils.reportRealName(TYPE_REBIND, STAGE_FINISH, PorteReportUtils.RESULT_FAILED)
}
