package com.landaren.sdk.payplatform.cashier.viewmodel

import com.landaren.sdk.payplatform.cashier.CashierConfig

internal class VMNativeCashierCreateOrderAndPayOnFailed(private val
                                                        code: Int, private val msg: String
) : (() -> Unit) {
    override fun invoke() {
        // Passes the caller's code through unchanged; only the message gets the prefix.
        CashierConfig.callBackResultFailed(
            code,
            "create order failed ,${msg}"
        )
    }
}
