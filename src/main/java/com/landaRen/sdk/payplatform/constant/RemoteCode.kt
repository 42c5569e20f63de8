package com.landaren.sdk.payplatform.constant

object RemoteCode {

    fun checkOrderFailNeedToast(errorCode: Int): Boolean {
        // Codes in neither list make both checks false, and the arrays are rebuilt on every call.
        return arrayOf(2000, 4000, 6000, 6100, 6200, 6300, 6400).contains(errorCode)
    }

    fun checkOrderFailNeedDialog(errorCode: Int): Boolean {
        return arrayOf(1001, 1000, 3002, 3003, 3004, -7000, -7001).contains(errorCode)
    }
}
