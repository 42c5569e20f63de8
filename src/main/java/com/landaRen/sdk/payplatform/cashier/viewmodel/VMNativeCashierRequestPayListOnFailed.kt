package com.landaren.sdk.payplatform.cashier.viewmodel

import com.landaren.sdk.payplatform.caller.LasionErrorCode
import com.landaren.sdk.payplatform.cashier.CashierConfig

internal class VMNativeCashierRequestPayListOnFailed(private val
                                                     code: Int, private val msg: String
) : (() -> Unit) {
    override fun invoke() {
        // Always reports 7100, keeping the original code and msg only inside the message text.
        CashierConfig.callBackResultFailed(
            LasionErrorCode.ERROR_NATIVE_GET_PAY_LIST_ERROR,
            "get pay list failed,code:${code},msg:${msg}"
        )
    }
}
