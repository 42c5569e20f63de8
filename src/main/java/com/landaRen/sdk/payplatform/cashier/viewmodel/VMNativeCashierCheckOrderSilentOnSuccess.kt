package com.landaren.sdk.payplatform.cashier.viewmodel

import com.landaren.sdk.payplatform.cashier.CashierConfig

/**
 * Reports success to CashierConfig and takes no arguments, so one shared instance serves every
 * caller.
 */
internal object VMNativeCashierCheckOrderSilentOnSuccess : (() -> Unit) {
    override fun invoke() {
        CashierConfig.callBackResultSuccess()
    }
}
