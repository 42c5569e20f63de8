package com.torvinor.module.platform

import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.view.EnsureTipsDialog
import com.torvinor.framework.view.ProgressViewUtils
import com.torvinor.module.platform.constants.PlatformConst
import com.torvinor.module.platform.utils.PlatformTools
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.support.ToastUtils

/**
 * Turns a create-order response into order number, integer amount, foreign serial and encoded
 * order, and reports failures as pay result -109.
 */
internal class CreateOrderCallback(
    private val callback: (
        orderId: String,
        amount: Int,
        foreignSerial: String,
        ext: String?,
    ) -> Unit
) : ComboResponseCallback<PlatformApiServer.CreateOrderEntity>() {

    override fun onSuccess(response: PlatformApiServer.CreateOrderEntity?) {
        ProgressViewUtils.hide(SDKConfig.instance.activity)
        // A null body counts as a failed order, so the pay result is -109 and the callback is
        // never invoked.
        if (response == null) {
            CallbackManager.instance
                .callPayResult(-109, "create order failed,the data is null!")
            return
        }
        response.let {
            callback.invoke(
                it.orderNo,
                it.amount.toInt(),
                it.foreignSerial,
                it.encodeOrder,
            )
        }
    }

    override fun onFailure(errCode: Int, t: Throwable) {
        when (errCode) {
            // Codes 122 and 135 show the server message in a dialog that needs confirming; any
            // other code only shows a generic toast.
            PlatformConst.HttpCode.PAY_AI, PlatformConst.HttpCode.PAY_RISK -> {
                val dialog = EnsureTipsDialog(
                    SDKConfig.instance.activity,
                    t.message,
                    PlatformTools.getString("tips_ok")
                )
                dialog.setEnsureListener { dialog.dismiss() }
                dialog.show()
            }
            else -> ToastUtils.show(
                PlatformTools.getString("createOrder_failed")
            )
        }
        // Every failure code reports -109, whichever UI branch ran.
        CallbackManager.instance
            .callPayResult(
                -109,
                "create order failed,code is $errCode and the msg is ${t.message}"
            )
        ProgressViewUtils.hide(SDKConfig.instance.activity)
    }

}
