package com.landaren.sdk.payplatform.constant

/**
 * CANCEL and ERROR reuse the same numbers as ThirdPayWXCode; SUCCESS is 0.
 */
object NativeToH5Code {
    const val PAY_CANCEL = -2
    const val PAY_ERROR = -1
    const val PAY_NOT_INSTALL_ALIPAY = -4
    const val PAY_NOT_INSTALL_WX = -3
    const val SUCCESS = 0
}
