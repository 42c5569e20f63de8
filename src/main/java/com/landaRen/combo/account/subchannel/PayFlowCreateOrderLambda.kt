/*
 * Takes the created order and starts the 抖音 cloud payment for it. It logs and traces the order,
 * then copies its number, amount, goods id and encoded order into a CloudGamePayInfo with the
 * given product name. It hands that to DouYinCloudManager with a PayFlowOrderResultCallback
 * carrying the same order, PayBean and callback.
 */
package com.landaren.combo.account.subchannel

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayInfo
import com.torvinor.module.pay.platform.api.PayBean
import com.torvinor.module.pay.platform.entry.CreateOrderV2Entity
import com.torvinor.module.platform.trace.MDKTracker
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.trace.H5LogProxy

/**
 * - 创建订单的回调
 */
class PayFlowCreateOrderLambda(
    private val productName: String,
    private val payBean: PayBean,
    private val callback: IInvokeCallback
) : Function1<CreateOrderV2Entity?, Unit> {

    override fun invoke(entity: CreateOrderV2Entity?) {
        H5LogProxy.recordEvent(
            mapOf(
                "module" to "douyin",
                "function" to "douyinCreateOrder",
                "code" to 0,
                "msg" to "$entity"
            )
        )
        // A null entity or order number is traced as an empty order number.
        MDKTracker.tracePay(
            0,
            7,
            hashMapOf("orderNum" to (entity?.orderNo ?: ""))
        )
        val cloudGamePayInfo = CloudGamePayInfo()
        cloudGamePayInfo.cpOrderId = entity?.orderNo
        // 金额缺失或无法解析时按 1 分处理
        cloudGamePayInfo.amountInCent = entity?.amount?.toIntOrNull() ?: 1
        cloudGamePayInfo.productId = entity?.goodsId
        cloudGamePayInfo.productName = productName
        // With a null entity, these fields stay null; only the amount gets a default.
        cloudGamePayInfo.sdkParam = entity?.encodeOrder

        DouYinCloudManager.douyinCloudPay(
            cloudGamePayInfo,
            PayFlowOrderResultCallback(
                orderInfoRsp = entity,
                payBean = payBean,
                callback = callback
            )
        )
    }

}
