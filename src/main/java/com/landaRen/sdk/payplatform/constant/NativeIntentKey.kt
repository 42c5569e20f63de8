package com.landaren.sdk.payplatform.constant

/**
 * String keys; renaming a value breaks any reader still using the old key.
 */
object NativeIntentKey {

    const val CASHIER_LIEF_CYCLE = "cashierLifeCycle"

    const val JWT_TOKEN = "jwtToken"

    const val ORDER_INFO = "orderInfo"
}
