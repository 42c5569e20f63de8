package com.landaren.sdk.payplatform.constant

/**
 * These are integer codes, unlike the string codes in ThirdPayAliCode.
 */
object ThirdPayWXCode {
    const val PAY_CANCEL = -2
    const val PAY_FAILED = -1
    const val PAY_SUCCESS = 0
}
