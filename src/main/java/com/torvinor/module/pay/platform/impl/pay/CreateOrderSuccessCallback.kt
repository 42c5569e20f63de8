package com.torvinor.module.pay.platform.impl.pay

import com.torvinor.module.pay.platform.PayPlatformHandler
import com.torvinor.module.pay.platform.api.PayBean
import com.torvinor.module.pay.platform.entry.CreateOrderV2Entity
import com.torvinor.module.platform.data.SDKData
import com.landaren.combo.framework.ComboInternal
import com.landaren.hotfix.runtime.patch.RuntimeDirector

internal class CreateOrderSuccessCallback(val createOrderSuccess: (CreateOrderV2Entity) -> Unit,
                                          val payBean: PayBean): (CreateOrderV2Entity?) -> Unit {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(entity: CreateOrderV2Entity?) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, entity)
            return
        }
        // 下单成功关闭 loading
        PayPlatformHandler.closeLoading()
        if (entity == null) return
        createOrderSuccess(entity)

        // Attribution reporting happens after success is delivered and is skipped when no
        // attribution module is present.
        val attributionInternal = ComboInternal.attributionInternal()
        attributionInternal?.reportOrder(mapOf(
                "aid" to (SDKData.instance.userData?.openId ?: ""),
                "uid" to SDKData.instance.gameData.roleId,
                "currencyAmount" to entity?.amount.toString(),
                "currencyType" to "CNY",
                "productID" to (payBean.gameProductId ?: ""),
                "transactionId" to (entity?.orderNo ?: "")
        ))
    }
}
