package com.landaRen.support.http

class CloudGameException(code: Int, describe: String) : RuntimeException(describe) {

    val code: Int

    val describe: String

    init {
        this.code = code
        this.describe = describe
    }

    fun isTokenInvalidWhenPay(): Boolean {
        // Only codes 115 and 150 count as an invalid token during payment.
        return code == 115 || code == 150
    }

}
