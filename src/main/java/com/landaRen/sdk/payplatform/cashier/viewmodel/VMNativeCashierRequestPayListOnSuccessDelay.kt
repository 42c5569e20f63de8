package com.landaren.sdk.payplatform.cashier.viewmodel

import kotlinx.coroutines.delay

internal class VMNativeCashierRequestPayListOnSuccessDelay(private val cashier: VMNativeCashier) {
    suspend operator fun invoke() {
        cashier.toastShowLiveData.value = "网络异常，请稍后重试"
        // Toast, then a two-second wait, then close, the same order as the failed-delay handler.
        delay(2000)
        cashier.cashierClose.value = true
    }
}
