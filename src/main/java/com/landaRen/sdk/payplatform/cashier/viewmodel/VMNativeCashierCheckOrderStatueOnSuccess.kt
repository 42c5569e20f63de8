package com.landaren.sdk.payplatform.cashier.viewmodel

import com.landaren.sdk.payplatform.cashier.CashierConfig

/**
 * Reports success to CashierConfig, the same way as the silent check-order handler.
 */
internal object VMNativeCashierCheckOrderStatueOnSuccess : (() -> Unit) {
    override fun invoke() {
        CashierConfig.callBackResultSuccess()
    }
}
