package com.torvinor.module.pay.platform.impl.pay


/**
 * Turns a cancel into a call with a fixed consumption-reminder message.
 */
class CreateOrderRequestCancel(
    private val createOrderCancel: (msg: String) -> Unit
) : Function0<Unit> {

    override fun invoke() {
        createOrderCancel.invoke("消费提醒,用户取消支付")
    }
}
