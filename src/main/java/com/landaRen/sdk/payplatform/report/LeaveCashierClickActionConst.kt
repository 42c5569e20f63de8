package com.landaren.sdk.payplatform.report

/**
 * Keys for the leave dialog click event.
 */
internal object LeaveCashierClickActionConst {

    const val ACTION_NAME = "pay_platform_leave_click"

    const val CLICK = "click"
}
