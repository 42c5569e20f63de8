package com.torvinor.module.pay.platform.impl.processor

import com.torvinor.module.pay.platform.api.IABTestManager
import com.torvinor.module.pay.platform.api.IPayExecutor
import com.torvinor.module.pay.platform.api.IPayProcessor
import com.torvinor.module.pay.platform.api.PayBean
import com.torvinor.module.pay.platform.entry.CreateOrderV2Entity
import com.torvinor.module.pay.platform.impl.abtest.AbstractABTestManager
import com.landaRen.sdk.platform.entity.PayCheckOrderEntity
import com.landaren.combo.base.IInvokeCallback

/**
 * Each call is forwarded to a pay executor or an A/B test manager that subclasses supply, so one
 * processor can swap either part without changing the public pay interface.
 */
abstract class AbstractPayPlatProcessor : IPayProcessor {

    /**
     * Created on first use, so gatherPayExecutor runs at most once per processor and not during
     * construction, when subclass fields may not yet be set.
     */
    private val payExecutorLazy = lazy {
        gatherPayExecutor()
    }
    private val payExecutor
        get() = payExecutorLazy.value

    /**
     * Same lazy rule as the executor: gatherABTestManager runs once, on the first A/B test call or
     * accessor.
     */
    private val abtestManagerLazy = lazy {
        gatherABTestManager()
    }

    private val abtestManager
        get() = abtestManagerLazy.value

    abstract fun gatherPayExecutor(): IPayExecutor

    abstract fun gatherABTestManager(): IABTestManager

    override fun startPay(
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
    ) = payExecutor.startPay(
        amount,
        gameProductId,
        currency,
        productName,
        productDesc,
        expend,
        notifyUrl,
        priceTier,
        goodsPlat,
        bizMeta,
        callback
    )

    override fun startPay(data: PayBean, callback: IInvokeCallback) = payExecutor.startPay(data, callback)

    override fun cloudSubChannelCreateOrder(
        subChannelType: String,
        mihoyoOpenId: String,
        specialInfo: String,
        payBean: PayBean,
        callback: IInvokeCallback,
        createOrderSuccess: (entity: CreateOrderV2Entity) -> Unit,
        createOrderFailed: (code: Int, msg: String) -> Unit,
        createOrderCancel: (url: String) -> Unit
    ) = payExecutor.cloudSubChannelCreateOrder(subChannelType, mihoyoOpenId, specialInfo, payBean, callback, createOrderSuccess, createOrderFailed, createOrderCancel)

    override fun cloudSubChannelCheckOrder(
        orderId: String,
        checkOrderSuccess: (entity: PayCheckOrderEntity) -> Unit,
        checkOrderFailed: (code: Int, msg: String) -> Unit
    ) = payExecutor.cloudSubChannelCheckOrder(orderId, checkOrderSuccess, checkOrderFailed)

    override fun startABTestRequest() = abtestManager.startABTestRequest()

    override fun didUsePayPlatform(): Boolean = abtestManager.didUsePayPlatform()

    override fun refreshInitStatus() = abtestManager.refreshInitStatus()

    /**
     * A cast on every access; it throws ClassCastException if gatherABTestManager returned a
     * manager that does not extend AbstractABTestManager, so the accessors below require that
     * subtype.
     */
    private val abstractABTestManager get() = abtestManager as AbstractABTestManager

    fun abTestCashierType() = abstractABTestManager.abTestCashierType

    fun abTestCashierId() = abstractABTestManager.abTestCashierId

    fun blockH5Cashier() = abstractABTestManager.blockH5Cashier

    fun limitInt() = abstractABTestManager.limitInt

    fun abTestFoldOther() = abstractABTestManager.abTestFoldOther

    fun abTestDisableUserMarketing() = abstractABTestManager.abTestDisableUserMarketing

    fun abTestEnablePreload() = abstractABTestManager.abTestEnablePreload
}
