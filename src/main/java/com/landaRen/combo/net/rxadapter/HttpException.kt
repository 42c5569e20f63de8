package com.landaren.combo.net.rxadapter

import com.landaren.combo.net.Response

/**
 * A response whose HTTP status is not 2xx.
 */
class HttpException(private val response: Response<*>) :
    RuntimeException("HTTP ${response.code()} ${response.message()}") {

    fun code(): Int = response.code()

    fun message(): String = response.message()

    fun response(): Response<*> = response
}
