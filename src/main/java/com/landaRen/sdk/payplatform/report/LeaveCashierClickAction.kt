package com.landaren.sdk.payplatform.report

/**
 * Reported values for the leave confirmation dialog buttons.
 */
internal enum class LeaveCashierClickAction(val value: String) {
    /**
     * 确认离开上报
     */
    CANCEL_PAY("cancel_pay"),


    /**
     * 继续支付上报
     */
    CONTINUE_PAY("continue_pay"),
}
