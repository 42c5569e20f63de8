package com.landaren.sdk.payplatform.cashier.viewmodel

import com.landaren.sdk.payplatform.cashier.entry.RemoteEntryCheckOrder
import com.landaren.sdk.payplatform.cashier.repository.RemoteCallback
import com.landaren.sdk.payplatform.utils.LasionLog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 把网络请求处理值通过callback回调
 * 来改变协程状态
 */
class CheckOrderStatueCallback(private val continuation: Continuation<Boolean>) : RemoteCallback<RemoteEntryCheckOrder> {
    /**
     * Each callback wraps one continuation, so exactly one of onSuccess or onFailed may run, and
     * only once; a second resume throws IllegalStateException.
     */
    override fun onSuccess(result: RemoteEntryCheckOrder) {
        if (result.success()) {
            continuation.resume(true)
        } else {
            continuation.resume(false)
        }
    }

    /**
     * A network failure is folded into false, so callers cannot tell it from an unsuccessful order
     * check.
     */
    override fun onFailed(code: Int, msg: String?) {
        LasionLog.d("checkOrderStatue onFailed," + code + "|" + msg)
        continuation.resume(false)
    }
}
