package com.landaren.sdk.payplatform.cashier.viewmodel

import com.landaren.sdk.payplatform.cashier.entry.TokenResponse
import com.landaren.sdk.payplatform.cashier.repository.RemoteCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 把网络请求处理值通过callback回调
 * 来改变协程状态
 */
class GetOrderTokenCallback(private val continuation: Continuation<TokenResult>) : RemoteCallback<TokenResponse> {
    /**
     * Resumes the suspended caller with the full token response; as with any continuation, resume
     * only once.
     */
    override fun onSuccess(result: TokenResponse) {
        continuation.resume(TokenResult.Success(result))
    }

    /**
     * Failure keeps the server code and message so the caller can decide how to show the error.
     */
    override fun onFailed(code: Int, msg: String?) {
        continuation.resume(TokenResult.Failure(code, msg))
    }
}
