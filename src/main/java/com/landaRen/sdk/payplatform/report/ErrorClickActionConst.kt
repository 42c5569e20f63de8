package com.landaren.sdk.payplatform.report

/**
 * Keys for the error click event.
 */
internal object ErrorClickActionConst {

    const val ACTION_NAME = "pay_platform_error_click"

    const val CLICK = "click"

    const val ERROR_CODE = "error_code"
}
