package com.landaren.combo.account.subchannel

import com.torvinor.module.pay.platform.PayPlatformHandler
import com.torvinor.module.pay.platform.api.PayBean
import com.torvinor.module.platform.trace.MDKTracker
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.entity.PayCheckOrderEntity
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.trace.H5LogProxy

/**
 * 订单查询回调
 *
 * @property orderId String
 * @property payBean PayBean
 */
class CheckOrderResultAction(
    private val orderId: String, private val payBean: PayBean
) : (PayCheckOrderEntity?) -> Unit {
    /**
     * A null response, a waiting status or an error callback all lead to retryCheckOrder; only
     * success or a final failure cancel the timer and close loading.
     */
    override fun invoke(response: PayCheckOrderEntity?) {
        H5LogProxy.recordEvent(
            mapOf(
                "module" to "douyin",
                "function" to "checkOrder",
                "code" to 0,
                "msg" to response?.status
            )
        )
        // A null response is treated as unknown and retried rather than reported as a failure.
        if (null == response) {
            DouYinCloudManager.retryCheckOrder(orderId, payBean)
            return
        }
        if (response.isSuccessful()) {
            // The timer is cancelled before the callback so no retry fires after success has been
            // reported.
            DouYinCloudManager.checkOrderTimer?.cancel()
            PayPlatformHandler.closeLoading()
            // A missing gameProductId is reported as an empty string, because the map values are
            // non-null.
            ComboInternal.attributionInternal()?.reportPay(
                mapOf(
                    "transactionId" to orderId,
                    "currencyAmount" to payBean.amount.toString(),
                    //国内默认货币
                    "currencyType" to "CNY",
                    //国内默认payment
                    "paymentType" to "payment-cn",
                    "productID" to (payBean.gameProductId ?: "")
                )
            )
            MDKTracker.tracePay(
                0, 9, hashMapOf(
                    "orderNum" to orderId,
                )
            )
            DouYinCloudManager.payCallback?.callbackSuccess("douyin pay success.orderId: $orderId")
        } else {
            // A pending status polls again; any status that is neither successful nor waiting is
            // final and reports -107.
            if (response.isWaitingResult()) {
                DouYinCloudManager.retryCheckOrder(orderId, payBean)
            } else {
                DouYinCloudManager.checkOrderTimer?.cancel()
                PayPlatformHandler.closeLoading()
                DouYinCloudManager.payCallback?.callback(
                    -107,
                    "douyin pay failed",
                    MDKTools.getString("pay_failed_common_error")
                )
                MDKTracker.tracePay(
                    0,
                    10
                )
            }
        }
    }
}
