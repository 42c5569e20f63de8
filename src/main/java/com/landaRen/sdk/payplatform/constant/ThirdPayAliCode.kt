package com.landaren.sdk.payplatform.constant

/**
 * Codes are strings compared as text, and both 8000 and 6004 count as unknown.
 */
object ThirdPayAliCode {

    const val PAY_CANCEL = "6001"

    const val PAY_FAILED = "4000"

    const val PAY_NET_ERROR = "6002"

    const val PAY_SUCCESS = "9000"

    const val PAY_UNKNOWN = "8000"

    const val PAY_UNKNOWN_ALSO = "6004"
}
