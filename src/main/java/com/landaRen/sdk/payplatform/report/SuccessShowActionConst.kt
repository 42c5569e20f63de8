package com.landaren.sdk.payplatform.report

/**
 * Event name for the success view being shown.
 */
object SuccessShowActionConst {
    const val ACTION_NAME = "pay_platform_success_view"
}
