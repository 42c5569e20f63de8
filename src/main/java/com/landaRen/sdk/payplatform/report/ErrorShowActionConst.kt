package com.landaren.sdk.payplatform.report

/**
 * Keys for the error view event.
 */
internal object ErrorShowActionConst {

    const val ACTION_NAME = "pay_platform_error_view"

    const val ERROR_CODE = "error_code"
}
