package com.landaren.sdk.payplatform.report

/**
 * Key names for the status report; the receiving side matches on these exact strings.
 */
object StatusActionConst {
    const val ACTION_NAME = "pay_platform_status"
    const val REQUEST_ID = "request_id"
    const val STATUS = "status"
    const val RESULT = "result"
    const val FAIL_TYPE = "type"
    const val FAIL_MSG = "error_msg"
    const val FAIL_NOTICE = "notice"
    const val FAIL_CODE = "fail_code"
    const val MESSAGE = "message"
    const val CHECK_TYPE = "check_type"
    const val CHECK_RESULT = "check_result"
    const val REPORT_VOLATILE_DATA = "report_volatile_data"
}
