package com.landaren.combo.interf

import com.landaren.combo.base.IInvokeCallback

/**
 * Internal pay bridge that also receives game lifecycle events.
 */
interface IPayPlatformModuleInternal : IComboModuleInterfaceRoot, IGameLifecycle {

    /**
     * amount is nullable while every other parameter is a non-null String, so an unknown amount is
     * passed as null, not 0.
     */
    fun startPay(
        amount: Int?, gameProductId: String?, currency: String?, productName: String?,
        productDesc: String?, expend: String?, orderId: String?,
        notifyUrl: String?, priceTier: String?,
        goodsPlat: String?, bizMeta: String?,
        callback: IInvokeCallback
    )

    fun getPayPlatformVersion(): String

    fun didUsePayPlatform(): Boolean

    fun closePayPlatform()

    fun startPayForBuyGameItem(data: String, callback: IInvokeCallback)

    fun startPayForCloud(data: String, callback: IInvokeCallback)

    fun didUsePayPlatFormForCloud(): Boolean

    fun startRequestPayABTestForCloud()
}
