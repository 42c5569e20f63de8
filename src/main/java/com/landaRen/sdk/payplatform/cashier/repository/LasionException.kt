/*
 * Holds the error code and the English messages the cashier shows when a request fails.
 */
package com.landaren.sdk.payplatform.cashier.repository

import com.landaren.sdk.payplatform.caller.LasionErrorCode

/**
 * 请求失败时回给收银台的错误码与提示
 */
object LasionException {
    /** 请求成功但数据缺失 */
    const val NET_EXCEPTION = LasionErrorCode.ERROR_NATIVE_INVALID_DATA

    const val NET_EXCEPTION_MSG = "Network is unstable, please try again later."

    const val QR_FAIL_MSG = "Failed to get the QR code, please try again later."
}
