/*
 * Result callback: success with a message, failure with message and optional exception.
 */
package com.landaren.caldelio.network

interface ICallback {
    fun onSuccess(message: String)
    fun onFail(message: String, exception: Exception?)
}
