package com.torvinor.module.pay.platform.impl.pay

import com.landaren.combo.base.IInvokeCallback

/**
 * Payment cancelled after the order was created; always reported as -108.
 */
class CreateOrderFlowCancel(
    private val callback: IInvokeCallback,
) : Function2<Int, String, Unit> {

    override fun invoke(code: Int, msg: String) {
        callback.callback(
            -108, "mdk pay cancel,code is $code,msg is $msg"
        )
    }
}
