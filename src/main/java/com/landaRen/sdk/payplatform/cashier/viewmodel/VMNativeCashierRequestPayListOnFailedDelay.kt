package com.landaren.sdk.payplatform.cashier.viewmodel

import kotlinx.coroutines.delay

internal class VMNativeCashierRequestPayListOnFailedDelay(private val cashier: VMNativeCashier) {
    suspend operator fun invoke() {
        // 网络错误
        cashier.toastShowLiveData.value = "网络异常，请稍后重试"
        // The toast stays up for two seconds before the cashier closes; delay suspends and does
        // not block.
        delay(2000)
        cashier.cashierClose.value = true
    }
}
