/*
 * Handles a failed order creation. It logs the code and message, traces the failure, and maps the
 * code to what the callback receives.
 */
package com.landaren.combo.account.subchannel

import com.torvinor.module.platform.trace.MDKTracker
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.trace.H5LogProxy

/**
 * - 创建订单失败的回调
 */
class PayFlowCreateOrderErrorLambda(
    private val callback: IInvokeCallback
) : Function2<Int, String?, Unit> {

    override fun invoke(code: Int, msg: String?) {
        H5LogProxy.recordEvent(
            mapOf(
                "module" to "douyin",
                "function" to "douyinCreateOrder",
                "code" to code,
                "msg" to msg
            )
        )
        MDKTracker.tracePay(0, 8)
        // Codes 141 and 115 pass through, with a default text when msg is null. Any other code
        // becomes -108; for example, code 500 with msg "x" gives -108 and "douyin createOrder
        // failed x | 500".
        when (code) {
            141 -> callback.callback(code, msg
                ?: "pay failed cause goods platform response error")
            115 -> callback.callback(code, msg
                ?: "pay failed cause login token invalid")
            else -> callback.callback(-108, "douyin createOrder failed $msg | $code")
        }
    }

}
