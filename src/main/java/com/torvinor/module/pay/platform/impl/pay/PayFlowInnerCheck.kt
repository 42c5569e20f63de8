package com.torvinor.module.pay.platform.impl.pay

import android.text.TextUtils
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaren.combo.base.IInvokeCallback

/**
 * Entry check before creating an order: rejects a pay request with an empty parameter, otherwise
 * starts order creation.
 */
class PayFlowInnerCheck(
    private val executor: AbstractPayExecutor,
    private val productName: String?,
    private val callback: IInvokeCallback,
    private val amount: Int?,
    private val gameProductId: String?,
    private val currency: String?,
    private val productDesc: String?,
    private val expend: String?,
    private val notifyUrl: String?,
    private val priceTier: String?,
    private val goodsPlat: String?,
    private val bizMeta: String?,
) : Function0<Unit> {

    override fun invoke() {
        // checkPayParams returns the name of the empty parameter, or an empty/null result when all
        // are set.
        val checkPayParamEmptyResult = executor.checkPayParams(productName)
        if (TextUtils.isEmpty(checkPayParamEmptyResult).not()) {
            // On an empty parameter the caller gets -107 with its name, and no order is created.
            callback.callback(
                -107,
                "mdk pay failed cause: 支付参数为空，请检查，空参数名为：${checkPayParamEmptyResult}",
                MDKTools.getString("pay_failed_illegal_params")
            )
            // The preloaded page is cleared here as well, since the flow ends before order
            // creation.
            executor.clearPreloadWeb()
            return
        } else {
            executor.startCreateOrderFlow(
                amount = amount,
                gameProductId = gameProductId,
                currency = currency,
                productName = productName,
                productDesc = productDesc,
                expend = expend,
                notifyUrl = notifyUrl,
                priceTier = priceTier,
                goodsPlat = goodsPlat,
                bizMeta = bizMeta,
                callback = callback
            )
        }
    }

}
