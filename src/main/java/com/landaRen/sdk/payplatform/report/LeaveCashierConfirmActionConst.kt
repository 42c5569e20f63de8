package com.landaren.sdk.payplatform.report

/**
 * Event name for showing the leave confirmation dialog.
 */
internal object LeaveCashierConfirmActionConst {
    /**
     * 引导框显示上报
     */
    const val ACTION_NAME = "pay_platform_leave_view"
}
