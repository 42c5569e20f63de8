package com.landaRen.sdk.platform.module.pay

import com.torvinor.module.platform.trace.MDKTracker
import com.landaRen.sdk.platform.entity.CreateOrderEntity
import com.landaren.combo.framework.ComboInternal

/**
 * 处理创建订单结果并上报
 */
internal class PayPresenterCreateOrder1Call(
    private val presenter: PayPresenter,
    private val payPlat: Int,
    private val isHuaBei: Boolean,
    private val t: CreateOrderEntity?,
    private val productId: String?
) : () -> Unit {
    
    override fun invoke() {
        // The create-order result is handled before reporting, so reporting happens after that
        // step.
        presenter.dealCreateOrderMsg(payPlat, isHuaBei, t)
        ComboInternal.attributionInternal()?.reportOrder(
            mapOf(
                "currencyAmount" to (t?.amount.toString()),
                "currencyType" to "CNY",
                "productID" to (productId ?: ""),
                "transactionId" to (t?.orderNo ?: "")
            )
        )
        // Step 7 of the pay trace is recorded, keyed by the order number.
        MDKTracker.tracePay(
            payPlat,
            7,
            hashMapOf(Pair("order_no", t?.orderNo ?: ""))
        )
        // An empty string is cached when no order number came back, which replaces the previous
        // cached id.
        PayManager.getInstance().cacheLastOrderId(t?.orderNo ?: "")
    }

}
