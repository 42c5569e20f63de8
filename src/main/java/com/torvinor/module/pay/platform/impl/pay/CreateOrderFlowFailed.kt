package com.torvinor.module.pay.platform.impl.pay

import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaren.combo.base.IInvokeCallback

/**
 * Maps a payment-stage failure to code -107 with a localized message for the user.
 */
class CreateOrderFlowFailed(
    private val callback: IInvokeCallback
) : Function2<Int, String, Unit> {

    override fun invoke(code: Int, msg: String) {
        // Only the user-facing text differs by code; 5200 and 7000 get specific wording, any other
        // code the generic one.
        when (code) {
            //  渠道支付异常
            5200 -> {
                // The raw code and message go into the detail string, so nothing is lost when two
                // codes share one text.
                callback.callback(
                    -107,
                    "mdk pay failed cause:code is $code,msg is $msg",
                    MDKTools.getString("pay_failed_channel_exception")
                )
            }
            //  网络超时特判文案
            7000 -> {
                callback.callback(
                    -107,
                    "mdk pay failed cause:code is $code,msg is $msg",
                    MDKTools.getString("pay_failed_network_exception_retry")
                )
            }
            else -> {
                callback.callback(
                    -107,
                    "mdk pay failed cause:code is $code,msg is $msg",
                    MDKTools.getString("pay_failed_common_error")
                )
            }
        }
    }
}
