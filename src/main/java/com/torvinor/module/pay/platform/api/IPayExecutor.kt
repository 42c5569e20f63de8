package com.torvinor.module.pay.platform.api

import android.app.Application
import com.torvinor.module.pay.platform.entry.CreateOrderV2Entity
import com.landaRen.sdk.platform.entity.PayCheckOrderEntity
import com.landaren.combo.base.IInvokeCallback

/**
 * Only startPay with the explicit fields must be implemented; every other member has a default
 * body, so executors may ignore init and cloud orders.
 */
interface IPayExecutor {
    fun init(context: Application) { /* Empty */ }
    /**
     * Spreads a PayBean into the field-by-field overload, so overriding only the long form covers
     * both entry points.
     */
    fun startPay(data: PayBean, callback: IInvokeCallback) {
        startPay(
            amount = data.amount,
            gameProductId = data.gameProductId,
            currency = data.currency,
            productName = data.productName,
            productDesc = data.productDesc,
            expend = data.expend,
            notifyUrl = data.notifyUrl,
            priceTier = data.priceTier,
            goodsPlat = data.goodsPlat,
            bizMeta = data.bizMeta,
            callback = callback
        )
    }
    fun startPay(
        amount: Int?,
        gameProductId: String?,
        currency: String?,
        productName: String?,
        productDesc: String?,
        expend: String?,
        notifyUrl: String?,
        priceTier: String?,
        goodsPlat: String?,
        bizMeta: String?,
        callback: IInvokeCallback
    )

    /**
     * Default does nothing, so no success, failure or cancel callback ever fires unless an
     * executor overrides it.
     */
    fun cloudSubChannelCreateOrder(
        subChannelType: String,
        mihoyoOpenId: String,
        specialInfo: String,
        payBean: PayBean,
        callback: IInvokeCallback,
        createOrderSuccess: (CreateOrderV2Entity) -> Unit,
        createOrderFailed: (Int, String) -> Unit,
        createOrderCancel: (String) -> Unit
    ) { /* Empty */ }

    /**
     * Default does nothing, so neither check callback is ever invoked for executors that don't
     * override it.
     */
    fun cloudSubChannelCheckOrder(
        orderId: String,
        checkOrderSuccess: (PayCheckOrderEntity) -> Unit,
        checkOrderFailed: (Int, String) -> Unit
    ) { /* Empty */ }
}
