package com.landaren.sdk.payplatform.h5log

import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.utils.ContextUtils
import com.landaren.sdk.payplatform.utils.InstallStateUtils
import okhttp3.Interceptor

/**
 * Enriches H5 log maps with cashier and client context, then hands them to the caller, which does
 * the actual reporting.
 */
object H5LogTrack {

    /**
     * Only takes effect for clients built after it is set, since NetRequest reads it when
     * configuring Retrofit.
     */
    private var netReportInterceptor: Interceptor? = null

    fun setNetInterceptor(callerNetReportInterceptor: Interceptor) {
        netReportInterceptor = callerNetReportInterceptor
    }

    fun getNetReportInterceptor() = netReportInterceptor

    /**
     * Swallows any exception from building or forwarding the log so that logging never breaks the
     * payment flow.
     */
    fun reportH5LogSafely(data: Map<String, Any?>?) {
        kotlin.runCatching {
            reportH5Log(data)
        }
    }

    /**
     * Works on a copy of the caller's map; keys added here overwrite any same-named keys the caller
     * put in.
     */
    fun reportH5Log(eventData: Map<String, Any?>?) {
        val data = eventData?.toMutableMap() ?: return
        // info cashier
        data["pay_platform_lifecycle_id"] = CashierConfig.currentLifeCycle
        data["pay_platform_cashier_model_id"] = CashierConfig.cashierModelId
        // An empty string rather than null when there is no current order, so the key is always
        // present.
        data["pay_platform_caller_order_id"] = CashierConfig.currentOrderInfo?.orderId ?: ""
        data["pay_platform_select_pay_type"] = EventTrack.currentSelectPayType
        data["pay_platform_select_pay_plat"] = EventTrack.currentSelectPayPlat

        // client info
        ContextUtils.getContext()?.apply {
            // Signature is added only when a context is available; otherwise the key is absent.
            data["pay_platform_package_signature"] = InstallStateUtils.getSignature(this)
        }
        LasionConfig.customPayInfo?.payFromType?.let {
            data["pay_platform_select_pay_from_type"] = it
        }

        // report to caller
        LasionConfig.comboInterface?.h5LogReport(data)
    }
}
