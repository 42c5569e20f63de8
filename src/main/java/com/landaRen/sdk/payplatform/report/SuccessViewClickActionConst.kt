package com.landaren.sdk.payplatform.report

/**
 * CLICK is the key under which a SuccessViewClickAction value goes.
 */
object SuccessViewClickActionConst {
    const val ACTION_NAME = "pay_platform_success_click"
    const val CLICK = "click"
}
