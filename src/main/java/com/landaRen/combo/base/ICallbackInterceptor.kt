package com.landaren.combo.base

/**
 * One link of the invoke result chain; it hands the result on with [InvokeResult.process].
 */
interface ICallbackInterceptor {
    fun intercept(invokeResult: InvokeResult)
}
