package com.torvinor.module.pay.platform.impl.pay

import com.torvinor.module.pay.platform.entry.CreateOrderV2Entity
import com.torvinor.module.platform.data.SDKData
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.framework.ComboInternal
import com.landaren.sdk.payplatform.Lasion

/**
 * Runs once the order exists: sets the payment font, records the order, then starts the actual
 * payment.
 */
class CreateOrderFlowReady(
    private val gameProductId: String?,
    private val executor: AbstractPayExecutor,
    private val productName: String?,
    private val priceTier: String?,
    private val amount: Int?,
    private val callback: IInvokeCallback
) : Function1<CreateOrderV2Entity?, Unit> {

    override fun invoke(entry: CreateOrderV2Entity?) {
        // The font path is only set when the font is fully ready; otherwise the payment UI keeps
        // its default.
        ComboFontManager.getFontEntirePathOnlyReady(ComboApplication.getContext())?.let { fontPath ->
            Lasion.setFontPath(fontPath)
        }
        //  记录订单
        ComboInternal.attributionInternal()?.reportOrder(
            mapOf(
                "aid" to (SDKData.instance.userData?.openId ?: ""),
                "uid" to SDKData.instance.gameData.roleId,
                "currencyAmount" to entry?.amount.toString(),
                "currencyType" to "CNY",
                "productID" to (gameProductId ?: ""),
                "transactionId" to (entry?.orderNo ?: "")
            )
        )
        //  向支付平台拉起支付订单
        executor.realPay(
            productName,
            priceTier,
            entry,
            CreateOrderFlowSuccess(entry, amount, gameProductId, callback),
            CreateOrderFlowFailed(callback),
            CreateOrderFlowCancel(callback)
        )
    }

}
