package com.landaren.sdk.payplatform.cashier.viewmodel

import com.landaren.sdk.payplatform.cashier.CashierConfig

internal class VMNativeCashierRequestPayListOnFailed(private val
                                                     code: Int, private val msg: String
) : (() -> Unit) {
    override fun invoke() {
        // Always reports 7100, keeping the original code and msg only inside the message text.
        CashierConfig.callBackResultFailed(
            7100,
            "get pay list failed,code:${code},msg:${msg}"
        )
    }
}
