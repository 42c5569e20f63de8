package com.landaren.sdk.payplatform.cashier.repository

/**
 * 数据回调
 *
 * @param T 返回数据类型
 */
interface RemoteCallback<T> {
    /**
     * Called with the decoded result when the remote request succeeds.
     */
    fun onSuccess(result: T)

    /**
     * code is an int failure code; msg may be null.
     */
    fun onFailed(code: Int, msg: String?)
}
