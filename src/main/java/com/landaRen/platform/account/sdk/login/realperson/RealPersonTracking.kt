/*
 * Wraps PorteReportUtils.reportRealPerson with one stage number for each step of a face check, in
 * this order: start, permission request, permission result, SDK call, verify result.
 */
package com.landaren.platform.account.sdk.login.realperson

import com.landaren.platform.account.sdk.report.PorteReportUtils

/**
 * Real-person (face) verification events, by stage.
 */
internal object RealPersonTracking {
    /**
     * Stages 1, 2 and 4 are reported without a result; stages 3 and 5 report succeeded or failed.
     */
    private const val STAGE_START = 1
    private const val STAGE_CALL_PERMISSION = 2
    private const val STAGE_PERMISSION_RESULT = 3
    private const val STAGE_CALL_RP_SDK = 4
    private const val STAGE_RP_VERIFY_RESULT = 5

    fun realPersonStart() = PorteReportUtils.reportRealPerson(STAGE_START, null)

    fun realPersonCallPermission() = PorteReportUtils.reportRealPerson(STAGE_CALL_PERMISSION, null)

    fun realPersonCallPermissionSucceed() =
        PorteReportUtils.reportRealPerson(STAGE_PERMISSION_RESULT, PorteReportUtils.RESULT_SUCCEED)

    fun realPersonCallPermissionFailed() =
        PorteReportUtils.reportRealPerson(STAGE_PERMISSION_RESULT, PorteReportUtils.RESULT_FAILED)

    fun realPersonCallRPSDK() = PorteReportUtils.reportRealPerson(STAGE_CALL_RP_SDK, null)

    fun realPersonRPVerifySucceed() =
        PorteReportUtils.reportRealPerson(STAGE_RP_VERIFY_RESULT, PorteReportUtils.RESULT_SUCCEED)

    /**
     * Only the verify failure adds extras, placing the failure code in a map under the key code.
     */
    fun realPersonRPVerifyFailed(code: String) = PorteReportUtils.reportRealPerson(
        STAGE_RP_VERIFY_RESULT, PorteReportUtils.RESULT_FAILED, hashMapOf("code" to code)
    )
}
