package com.torvinor.module.pay.platform.impl.pay

import com.landaren.combo.base.IInvokeCallback

/**
 * Handles order-creation errors and always clears the preloaded web page afterward.
 */
class CreateOrderFlowError(
    private val callback: IInvokeCallback,
    private val executor: AbstractPayExecutor
) : Function2<Int, String?, Unit> {
    override fun invoke(code: Int, msg: String?) {
        // Codes 115 and 141 pass through with their own code; any other becomes -108.
        when (code) {
            //  登录态失效
            115 -> {
                callback.callback(
                    code,
                    msg ?: "pay failed cause login token invalid"
                )
            }
            //  商品平台响应异常
            141 -> {
                callback.callback(
                    code,
                    msg ?: "pay failed cause goods platform response error"
                )
            }
            else -> {
                callback.callback(
                    -108,
                    "mdk pay failed cause: createOrder failed $msg | $code"
                )
            }
        }
        // Runs on every branch, after the caller has been notified.
        executor.clearPreloadWeb()
    }

}
