package com.torvinor.module.pay.platform.impl.pay

import com.torvinor.module.pay.platform.PayPlatformTracker
import com.torvinor.module.pay.platform.entry.CreateOrderV2Entity

/**
 * Tracks that the channel order was created, then hands the order on to the next step.
 */
class CreateOrderRequestSuccess(
    private val orderInfoEntry: CreateOrderV2Entity?,
    private val executor: AbstractPayExecutor,
    private val createOrderSuccess: (entry: CreateOrderV2Entity?) -> Unit
) : Function0<Unit> {

    override fun invoke() {
        //上报埋点
        PayPlatformTracker.reportEvent(
            status = "create_channel_success",
            comboOrderNo = orderInfoEntry?.orderNo,
            goodId = orderInfoEntry?.goodsId,
            payFromType = executor.payFromType
        )
        // Tracking happens first so the event is sent even if the next step throws.
        createOrderSuccess.invoke(orderInfoEntry)
    }

}
