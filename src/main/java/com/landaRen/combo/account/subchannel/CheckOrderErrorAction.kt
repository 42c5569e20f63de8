package com.landaren.combo.account.subchannel

import com.torvinor.module.pay.platform.api.PayBean
import com.landaren.combo.trace.H5LogProxy

/**
 * 订单查询回调错误回调
 *
 * @property orderId String
 * @property payBean PayBean
 */
class CheckOrderErrorAction(private val orderId: String, private val payBean: PayBean) :
    (Int, String) -> Unit {
    /**
     * Every query error is retried; the code and message are only logged, never passed to
     * payCallback.
     */
    override fun invoke(code: Int, msg: String) {
        DouYinCloudManager.retryCheckOrder(orderId, payBean)
        H5LogProxy.recordEvent(
            mapOf(
                "module" to "douyin",
                "function" to "checkOrder",
                "code" to code,
                "msg" to msg
            )
        )
    }
}
