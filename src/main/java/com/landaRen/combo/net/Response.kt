package com.landaren.combo.net

import okhttp3.Headers

class Response<T> private constructor(
    val rawResponse: okhttp3.Response?,
    val body: T?,
    val throwable: Throwable?
) {
    companion object {
        fun <T> success(body: T?, rawResponse: okhttp3.Response): Response<T> {
            // A success needs a 2xx raw response, otherwise this throws IllegalArgumentException.
            require(rawResponse.isSuccessful) { "rawResponse must be successful response" }
            return Response(rawResponse, body, null)
        }

        fun <T> error(rawResponse: okhttp3.Response? = null, throwable: Throwable? = null): Response<T> {
            return Response(rawResponse, null, throwable)
        }
    }

    fun code(): Int {
        // Returns -1 when there is no raw response, as with errors created without one.
        return rawResponse?.code ?: -1
    }

    fun message(): String {
        return rawResponse?.message ?: ""
    }

    fun headers(): Headers {
        return rawResponse?.headers ?: Headers.headersOf()
    }

    fun isSuccessful(): Boolean {
        return rawResponse?.isSuccessful ?: false
    }

    override fun toString(): String {
        return rawResponse.toString()
    }
}
