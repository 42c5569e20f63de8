/*
 * Receives the 抖音 cloud payment result for one created order. A zero sdkCode shows the loading
 * view and starts the order check with the order number and PayBean. Any other result reports
 * PAY_CANCEL to the callback and is traced.
 */
package com.landaren.combo.account.subchannel

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayResult
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGamePayCallback
import com.landaren.combo.interf.IAccountModule
import com.torvinor.module.pay.platform.PayPlatformHandler
import com.torvinor.module.pay.platform.api.PayBean
import com.torvinor.module.pay.platform.entry.CreateOrderV2Entity
import com.torvinor.module.platform.trace.MDKTracker
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.trace.H5LogProxy

/**
 * - 创建的订单需要借助抖音云进行支付
 */
class PayFlowOrderResultCallback(
    private val orderInfoRsp: CreateOrderV2Entity?,
    private val payBean: PayBean,
    private val callback: IInvokeCallback
) : CloudGamePayCallback {

    override fun onResult(douyinResult: CloudGamePayResult?) {
        H5LogProxy.recordEvent(
            mapOf(
                "module" to "douyin",
                "function" to "douyinCloudPay",
                "code" to douyinResult?.sdkCode,
                "msg" to douyinResult?.sdkMessage
            )
        )
        // A null result is not equal to 0 and takes the cancel branch. On success, the callback is
        // not called here.
        if (douyinResult?.sdkCode == 0) {
            PayPlatformHandler.showLoading()
            // An order without a number is checked with an empty string.
            DouYinCloudManager.startCheckOrder(orderInfoRsp?.orderNo ?: "", payBean)
        } else {
            callback.callback(IAccountModule.PAY_CANCEL, "douyin pay cancel")
            MDKTracker.tracePay(0, 10)
        }
    }

}
