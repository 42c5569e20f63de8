/*
 * Function form of the order-cancel handler. It logs the cancel with the fixed code -999 and
 * reports IAccountModule.PAY_CANCEL to the callback.
 */
package com.landaren.combo.account.subchannel

import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.interf.IAccountModule
import com.landaren.combo.trace.H5LogProxy

/**
 * - 订单取消的回调
 */
class PayFlowCancelLambda(private val callback: IInvokeCallback) : Function1<String?, Unit> {

    override fun invoke(msg: String?) {
        H5LogProxy.recordEvent(
            mapOf(
                "module" to "douyin",
                "function" to "douyinCreateOrder",
                "code" to -999,
                "msg" to msg
            )
        )
        // A null msg is appended as the text "null".
        callback.callback(IAccountModule.PAY_CANCEL, "douyin createOrder cancel $msg")
    }

}
