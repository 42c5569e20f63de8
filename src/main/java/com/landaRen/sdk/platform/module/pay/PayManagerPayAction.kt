package com.landaRen.sdk.platform.module.pay

import android.text.TextUtils
import com.landaRen.sdk.platform.callback.PayCallback

/**
 * 发起支付
 */
internal class PayManagerPayAction(
    private val manager: PayManager,
    private val productName: String?,
    private val callback: PayCallback?,
    private val amount: Int,
    private val productId: String?,
    private val productDesc: String?,
    private val orderId: String?,
    private val notifyUrl: String?,
    private val expend: String?,
    private val goodsPlat: String?,
    private val bizMeta: String?,
    private val priceTier: String?
) : () -> Unit {
    override fun invoke() {
        // checkPayParams returns the name of the first empty parameter, or an empty value when
        // every required one is present.
        val params: String? = manager.checkPayParams(productName)
        // Any returned name aborts the payment here with code 0, so no pay way is requested for an
        // incomplete order.
        if (!TextUtils.isEmpty(params)) {
            callback?.onFailed(0, "支付参数为空，请检查，空参数名为：$params")
            return
        }
        // Hands every field on unchanged; the chosen pay way decides how the order is created.
        val wayModel = PayLaunchAction(
            callback,
            amount,
            productName, productId, productDesc, orderId, notifyUrl, expend, goodsPlat, bizMeta, priceTier
        )
        manager.getPayWay(wayModel)
    }

}
