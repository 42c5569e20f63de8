package com.torvinor.module.pay.platform.impl.pay

import com.landaRen.support.http.APIException

/**
 * Forwards the request error's description as a -108 failure.
 */
class CreateOrderRequestFailure(
    private val createOrderFailed: (code: Int, errorMsg: String?) -> Unit, private val e: Throwable
) : Function0<Unit> {

    override fun invoke() {
        //  直接返回错误提示
        createOrderFailed.invoke(
            -108, (e as? APIException)?.describe ?: e.message
        )
    }

}
