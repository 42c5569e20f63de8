package com.landaren.combo.net

/**
 * Result of an asynchronous [ICall]: the converted response, or the failure.
 */
interface ICallback<T> {

    fun onResponse(call: ICall<T>, response: Response<T>)

    fun onFailure(call: ICall<T>, t: Throwable)
}
