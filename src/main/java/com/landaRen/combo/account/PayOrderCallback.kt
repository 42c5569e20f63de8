package com.landaren.combo.account

import com.torvinor.module.platform.utils.PlatformTools
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IAccountModule

/**
 * Receives the server order result and forwards it to AccountModule.pay; every outcome ends in
 * exactly one call on the wrapped callback.
 */
class PayOrderCallback(
    private val gameProductId: String?,
    private val productName: String?,
    private val productDesc: String?,
    private val expend: String?,
    private val currency: String?,
    private val goodsPlat: String?,
    private val bizMeta: String?,
    private val amount: Int?,
    private val callback: IInvokeCallback
) : ComboLoginManager.ICreateOrderIdCallback {
    override fun onSuccess(
        realOrderId: String?,
        realAmount: Int?,
        foreignSerial: String?,
        encodeOrder: String?
    ) {
        AccountModule.pay(
            realAmount,
            gameProductId,
            productName,
            productDesc,
            expend,
            realOrderId,
            currency,
            foreignSerial,
            encodeOrder,
            goodsPlat,
            bizMeta,
            object : IAccountModule.IPayCallback {
                override fun onSuccess(
                    message: String?,
                    orderId: String?,
                    updateUserData: Map<String, Any>?
                ) {
                    // Attribution is reported only off channel 1, and only after the payment
                    // itself succeeds.
                    if (SDKInfo.channelId != 1) {

                        (ComboInternal.attributionInternal())?.reportPay(
                            mapOf(
                                "transactionId" to (realOrderId ?: ""),
                                "currencyAmount" to (realAmount?.toString() ?: ""),
                                "currencyType" to "CNY",
                                "paymentType" to "unknown",
                                "productID" to (gameProductId ?: "")
                            )
                        )
                    }

                    // Each updateUserData entry becomes a key/value pair argument, so an empty map
                    // adds no extra arguments.
                    callback.callbackSuccess(
                        "$message orderId: $orderId",
                        *updateUserData.orEmpty().map {
                            it.key to it.value
                        }.toTypedArray()
                    )
                }

                override fun onFailure(code: Int, e: Exception) {
                    // Off channel 1, a -107 failure gets the localized common error text as an
                    // extra argument.
                    if ((SDKInfo.channelId != 1) && code == -107) {
                        // 插入错误描述
                        val defaultErr = PlatformTools.getString("pay_failed_common_error")
                        callback.callback(code, "mdk pay failed cause: ${e.message}.", defaultErr)

                    } else {
                        // Every other failure is reported as -107 whatever its original code.
                        callback.callback(IAccountModule.PAY_FAILED, "mdk pay failed cause: ${e.message}.")
                    }
                }

                override fun onCancel(message: String?) {
                    callback.callback(IAccountModule.PAY_CANCEL, "mdk pay cancel: $message")
                }

                // An unknown result is reported like a cancel, with -108.
                override fun onUnknown(message: String?) {
                    callback.callback(IAccountModule.PAY_CANCEL, "mdk pay cancel: $message")
                }

            },
        )
    }

    override fun onFailure(code: Int, message: String) {
        // Code 141 is passed through with the raw message, without the "mdk pay onFailure" prefix.
        if (code == 141) {
            callback.callback(code, message)

        } else {
            val logMsg = "mdk pay onFailure: $message"
            if ((SDKInfo.channelId != 1) && code == -107) {
                // 插入错误描述
                val defaultErr = PlatformTools.getString("pay_failed_common_error")
                callback.callback(code, logMsg, defaultErr)

            } else {
                callback.callback(code, logMsg)
            }
        }
    }
}
