package com.landaren.sdk.payplatform.cashier.viewmodel

import com.landaren.sdk.payplatform.caller.LasionErrorCode
import com.landaren.sdk.payplatform.cashier.CashierConfig

internal object VMNativeCashierRequestPayListOnSuccess : (() -> Unit) {
    override fun invoke() {
        // Reports failure 7000, with a message describing a pay list of size zero.
        CashierConfig.callBackResultFailed(
            LasionErrorCode.ERROR_NATIVE_GET_PAY_LIST_EMPTY,
            "get pay list success,but size zero"
        )
    }
}
