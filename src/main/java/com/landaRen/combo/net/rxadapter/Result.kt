package com.landaren.combo.net.rxadapter

import com.landaren.combo.net.Response

/**
 * The whole response of a call, handed on whatever its status.
 */
class Result<T>(private val response: Response<T>) {

    fun response(): Response<T> = response
}
