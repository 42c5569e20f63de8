package com.landaren.caldelio.core.startup

import com.landaren.caldelio.core.Caldelio
import com.landaren.caldelio.core.event.AppInfo
import com.landaren.caldelio.core.event.BaseCallback
import com.landaren.caldelio.core.event.DeviceInfo
import com.landaren.caldelio.core.event.NewStartUpServiceInfo
import com.landaren.caldelio.core.event.buildRootRequestParams
import com.landaren.caldelio.log.log
import com.landaren.caldelio.network.RequestManager
import com.landaren.caldelio.utils.Device
import com.landaren.caldelio.utils.getLocalTimestamp
import com.landaren.caldelio.utils.native_.caldelioNativeWrapper
import com.landaren.caldelio.core.acc.AccTrackManager
import org.json.JSONArray

class StartUpTrace {

    companion object {
        private const val TAG = "StartUpTrace"

        /**
         * Builds the per-report body; PluginsInfo is left out entirely when no plugin returned
         * info, not sent as empty.
         */
        fun buildNewParams(msgId: String): Map<String, Any> {
            val requestParams = mutableMapOf<String, Any>()
            requestParams["ReportId"] = msgId
            requestParams["LocalTimestamp"] = getLocalTimestamp()
            requestParams["OccurTimestamp"] = caldelioNativeWrapper.getOccurTimeString()
            requestParams["DeviceInfo"] = DeviceInfo().getDeviceInfo(false)
            requestParams["AppInfo"] = AppInfo().getAppInfo()
            val plugins = mutableMapOf<String, Any>()
            // putAll means a later plugin with the same key overwrites an earlier one.
            Caldelio.getAPM()?.getAllPlugins()?.forEach {
                plugins.putAll(it.getStartUpTraceInfo())
            }
            requestParams["APMInfo"] = mutableMapOf<String, Any>().also {
                it["SDKVersion"] = Caldelio.sdkVersion
                if (plugins.isNotEmpty()) {
                    it["PluginsInfo"] = plugins
                }
            }
            return requestParams
        }

        @Suppress("all")
        fun traceStartUpAPM() {
            try {
                fun statStartUpFailed(message: String, exception: Exception?) {
                    log.e(TAG, "new startUp failed: $message, $exception")
                    AccTrackManager.report("err_report_failed", exception, message)
                }
                // 封装新格式上报
                val service = NewStartUpServiceInfo()
                // The same ID is used both inside the params and for the root request, tying the
                // two together.
                val requestId = Device.App.getReportId()
                val json = buildRootRequestParams(service, buildNewParams(requestId), requestId)
                // The body is sent as a one-element JSON array; success needs no action, only
                // failures are logged and tracked.
                RequestManager.instance.buildInternalCall(
                        service.getUrl(), JSONArray().put(json),
                        BaseCallback(successCallback = {
                        }, { message, exception ->
                            statStartUpFailed(message, exception)
                        })
                )
            } catch (e: Throwable) {

            }
        }
    }
}
