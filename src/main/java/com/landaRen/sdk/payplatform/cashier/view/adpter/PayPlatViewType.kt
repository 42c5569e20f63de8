package com.landaren.sdk.payplatform.cashier.view.adpter

/**
 * The type values are the RecyclerView view types and must stay distinct.
 */
enum class PayPlatViewType(val type: Int) {
    TYPE_PAY_PLAT(1),
    TYPE_QR_PAY_PLAT(2),
    TYPE_MORE_PAY_PLAT(3),
}
