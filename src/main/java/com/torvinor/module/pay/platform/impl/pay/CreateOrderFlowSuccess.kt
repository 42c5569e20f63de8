package com.torvinor.module.pay.platform.impl.pay

import com.torvinor.module.pay.platform.PayPlatformHandler
import com.torvinor.module.pay.platform.entry.CreateOrderV2Entity
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.framework.ComboInternal

/**
 * Final step of a successful payment: reports the purchase to attribution, then tells the caller
 * with the order number and any updated user data.
 */
class CreateOrderFlowSuccess(
    private val orderInfoEntry: CreateOrderV2Entity?,
    private val amount: Int?,
    private val gameProductId: String?,
    private val callback: IInvokeCallback
) : Function0<Unit> {

    override fun invoke() {
        // Each entry of updateUserData becomes a pair passed as extra callback arguments; an empty
        // map adds none.
        val extra = PayPlatformHandler.updateUserData.map { it.toPair() }.toTypedArray()
        // A null amount is sent as the text "null", and a missing order number or product id as an
        // empty string.
        ComboInternal.attributionInternal()?.reportPay(mapOf("transactionId" to (orderInfoEntry?.orderNo ?: ""), "currencyAmount" to amount.toString(), "currencyType" to "CNY", "paymentType" to "payment-cn", "productID" to (gameProductId ?: "")))
        callback.callbackSuccess("miHoYo sdk pay success.orderId: ${orderInfoEntry?.orderNo}", *extra)
    }

}
