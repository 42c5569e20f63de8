package com.landaren.sdk.payplatform.report

/**
 * Event sent when listing payments begins.
 */
internal object ListPaymentStartActionConst {

    const val ACTION_NAME = "list_payments_start"

    const val PAY_PLAT_CASHIER_TYPE = "payplat_cashier_type"
}
