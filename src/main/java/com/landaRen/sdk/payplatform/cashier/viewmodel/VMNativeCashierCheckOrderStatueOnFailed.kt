package com.landaren.sdk.payplatform.cashier.viewmodel

import com.landaren.sdk.payplatform.cashier.CashierConfig

internal class VMNativeCashierCheckOrderStatueOnFailed(private val
                                                       code: Int, private val msg: String
) : (() -> Unit) {
    override fun invoke() {
        // Always reports 7200; the caller's code and msg go only into the text, e.g. "check order
        // statues failed,500|timeout".
        CashierConfig.callBackResultFailed(
            7200,
            "check order statues failed,${code}|${msg}"
        )
    }
}
