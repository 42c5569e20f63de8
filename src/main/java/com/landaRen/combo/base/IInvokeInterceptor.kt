package com.landaren.combo.base

/**
 * One link of the invoke chain; it hands the call on with [Invocation.process].
 */
interface IInvokeInterceptor {
    fun intercept(invocation: Invocation)
}
