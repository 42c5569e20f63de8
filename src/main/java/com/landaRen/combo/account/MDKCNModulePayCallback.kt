package com.landaren.combo.account

import com.torvinor.module.platform.trace.MDKTracker
import com.landaRen.sdk.platform.MiHoYoSDKProxy
import com.landaRen.sdk.platform.callback.PayCallback
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.interf.IAccountModule
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * amount may be null, and amount.toString() then reports the text "null" as currencyAmount.
 */
class MDKCNModulePayCallback(val amount: Int?, val gameProductId: String?, val callback: IAccountModule.IPayCallback) : PayCallback {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun onSuccess(payType: Int, orderId: String?, updateUserData: Map<String, Any>) {
        m__m?.let {
            if (it.isRedirect(0)) {
                it.invocationDispatch(0, this, *arrayOf(payType, orderId, updateUserData))
                return
            }
        }
        // Attribution reporting is skipped when no attribution module exists. The payment tracing
        // below still runs either way.
        ComboInternal.attributionInternal()?.let {
            // Maps the SDK payType code to a label; any other code becomes "unknown", e.g. 3 gives
            // "Huabei".
            val paymentType = when (payType) {
                1 -> {
                    "Alipay"
                }
                2 -> {
                    "Wechat"
                }
                3 -> {
                    "Huabei"
                }
                else -> {
                    "unknown"
                }
            }
            it.reportPay(
                mapOf(
                    "transactionId" to (orderId ?: ""),
                    "currencyAmount" to amount.toString(),
                    "currencyType" to "CNY",
                    "paymentType" to paymentType,
                    "productID" to (gameProductId ?: "")
                )
            )
        }
        callback.onSuccess(
            "miHoYo sdk pay success.",
            orderId,
            updateUserData
        )
        // Stage 9 marks a pay success and stage 10 a failure or cancel; both are keyed by the
        // proxy's last order id, not by the orderId argument.
        MDKTracker.tracePay(payType, 9, hashMapOf("order_no" to MiHoYoSDKProxy.getInstance().lastOrderId))
        MDKKibanaReport.payModuleKibanaReport(
            "pay_final_callback",
            mapOf("msg" to "miHoYo sdk pay success", "order" to orderId), 0
        )
    }

    override fun onFailed(payType: Int, desc: String?) {
        m__m?.let {
            if (it.isRedirect(1)) {
                it.invocationDispatch(1, this, *arrayOf(payType, desc))
                return
            }
        }
        // The generic failure path has no SDK code, so -999 is passed to the caller.
        callback.onFailure(-999, RuntimeException(desc))
        MDKTracker.tracePay(payType, 10, hashMapOf("order_no" to MiHoYoSDKProxy.getInstance().lastOrderId))
        MDKKibanaReport.payModuleKibanaReport(
            "pay_final_callback",
            mapOf("msg" to "miHoYo sdk pay failed", "order" to MiHoYoSDKProxy.getInstance().lastOrderId, "payType" to payType, "desc" to desc),
            -107
        )
    }

    /**
     * Unlike onFailed, this path sends no Kibana report.
     */
    override fun onFailedWithCode(payType: Int, errorCode: Int, desc: String?) {
        m__m?.let {
            if (it.isRedirect(2)) {
                it.invocationDispatch(2, this, *arrayOf(payType, errorCode, desc))
                return
            }
        }
        callback.onFailure(errorCode, RuntimeException(desc))
        MDKTracker.tracePay(payType, 10, hashMapOf("order_no" to MiHoYoSDKProxy.getInstance().lastOrderId))
    }

    override fun onCancel(payType: Int, desc: String?) {
        m__m?.let {
            if (it.isRedirect(3)) {
                it.invocationDispatch(3, this, *arrayOf(payType, desc))
                return
            }
        }
        callback.onCancel(desc)
        MDKTracker.tracePay(payType, 10, hashMapOf("order_no" to MiHoYoSDKProxy.getInstance().lastOrderId))
        // Cancel and unknown outcomes share the Kibana code -108; a plain failure uses -107.
        MDKKibanaReport.payModuleKibanaReport(
            "pay_final_callback",
            mapOf(
                "msg" to "miHoYo sdk pay cancel",
                "order" to MiHoYoSDKProxy.getInstance().lastOrderId,
                "payType" to payType,
                "desc" to desc
            ),
            -108
        )
    }

    override fun onUnknown(desc: String?) {
        m__m?.let {
            if (it.isRedirect(4)) {
                it.invocationDispatch(4, this, *arrayOf(desc))
                return
            }
        }
        callback.onUnknown(desc)
        MDKKibanaReport.payModuleKibanaReport(
            "pay_final_callback",
            mapOf(
                "msg" to "miHoYo sdk pay onUnknown",
                "order" to MiHoYoSDKProxy.getInstance().lastOrderId,
                "desc" to desc
            ),
            -108
        )
    }

}
