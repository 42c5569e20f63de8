package com.landaren.combo.account

import com.landaren.combo.interf.IAccountModule
import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.view.ProgressViewUtils
import com.torvinor.module.platform.CommonUIManager
import com.torvinor.module.platform.PlatformApiServer
import com.torvinor.module.platform.utils.PlatformTools
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.support.ToastUtils

// 创建订单请求的结果回调
internal class CreateOrderIdResponseCallback(
    private val createOrderIdCallback: ComboLoginManager.ICreateOrderIdCallback,
    private val productId: String?
) : ComboResponseCallback<PlatformApiServer.CreateOrderEntity>() {

    /**
     * The progress view is hidden first, so it goes away on both the null path and the success
     * path.
     */
    override fun onSuccess(response: PlatformApiServer.CreateOrderEntity?) {
        ProgressViewUtils.hide(SDKConfig.getInstance().activity)
        if (response == null) {
            // -109 is the code the game receives for any create-order failure, except 141.
            createOrderIdCallback.onFailure(IAccountModule.PAY_ERROR, "create order failed,the data is null!")
            return
        }

        // 上报订单信息
        ComboInternal.attributionInternal()?.reportOrder(
            mapOf(
            "currencyAmount" to response.amount.toString(),
            "currencyType" to "CNY",
            "productID" to (productId ?: ""),
            "transactionId" to (response.orderNo ?: "")
        ))
        // The amount is truncated to Int; any fractional part is dropped.
        createOrderIdCallback.onSuccess(
            response.orderNo,
            response.amount.toInt(),
            response.foreignSerial,
            response.encodeOrder
        )
    }

    // 订单创建失败
    override fun onFailure(errCode: Int, t: Throwable) {
        val errMsg = t.message ?: ""
        // 122 and 135 show a native alert, 141 passes through silently, and every other code shows
        // a toast; all except 141 map to -109.
        val extraCode: Int = when (errCode) {
            122, 135 -> {
                CommonUIManager.showDefaultNativeAlert(
                    errMsg,
                    PlatformTools
                        .getString("tips_ok"),
                    !ConfigCenter.currentConfig().isOversea
                )
                -109
            }

            // 141 时透传原错误码
            141 -> errCode

            else -> {
                ToastUtils.show(PlatformTools.getString("createOrder_failed"))
                -109
            }
        }
        // The message keeps the original server code and text, even when the returned code was
        // mapped to -109.
        createOrderIdCallback.onFailure(extraCode, "create order failed,code is $errCode and the msg is $errMsg")
        ProgressViewUtils.hide(SDKConfig.getInstance().activity)
    }
}
