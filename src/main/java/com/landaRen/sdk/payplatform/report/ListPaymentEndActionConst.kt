package com.landaren.sdk.payplatform.report

/**
 * Event sent when listing payments ends.
 */
internal object ListPaymentEndActionConst {

    const val ACTION_NAME = "list_payments_end"

    const val PAY_PLAT_CASHIER_TYPE = "payplat_cashier_type"
}
