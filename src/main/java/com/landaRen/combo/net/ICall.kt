package com.landaren.combo.net

import okhttp3.Request

/**
 * One request of a [NetClient], sent once either synchronously or asynchronously.
 */
interface ICall<T> : Cloneable {

    public override fun clone(): ICall<T>

    fun request(): Request

    fun enqueue(callback: ICallback<T>)

    fun execute(): Response<T>

    fun isExecuted(): Boolean

    fun cancel()

    fun isCanceled(): Boolean
}
