package com.landaren.combo.trace

import android.content.Context
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.devicefingerprint.DeviceFPProxy
import com.landaren.combo.framework.LaunchTrace
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.telemetry.TelemetryReportWorker

internal class TelemetryH5LogReporter : IComboH5LogReportInterface {
    private val extraData = mutableMapOf<String, Any>()
    private val launchTraceId: String = LaunchTrace.getLaunchTraceId()

    override fun start() {
        super.start()
    }

    /**
     * Caller extraData is merged after tk_code and tk_message, so it can overwrite them.
     */
    override fun alarm(tkCode: Int, tkMessage: String, extraData: Map<String, Any?>?) {
        val data = mutableMapOf<String, Any?>(
            "tk_code" to tkCode,
            "tk_message" to tkMessage
        )
        extraData?.let {
            if (it.isNotEmpty()) {
                data.putAll(it)
            }
        }
        recordEvent(data)
    }

    override fun setExtraData(data: Map<String, Any>) {
        extraData.putAll(data)
    }

    override fun init(context: Context) {
        TelemetryReportWorker.init(context);
    }

    /**
     * A null event means params stays null and only the entity's own fields are reported.
     */
    override fun recordEvent(event: Map<String, Any?>?) {
        LogUtils.w("H5LogProxy TelemetryH5LogReporter recordEvent")
        try {
            val params = event?.toMutableMap<String, Any?>()
            params?.put(
                "launch_trace_id",
                launchTraceId
            )
            // Fingerprint and ID are read on every event, not cached, so later changes appear in
            // new reports.
            params?.put(
                "device_fp",
                DeviceFPProxy.getInstance()?.obtain()
            )
            // Stored extra data is applied after launch_trace_id and device_fp and can replace
            // them, but device_id is set last and always wins.
            params?.putAll(extraData)
            params?.put(
                "device_id",
                SDKInfo.deviceId()
            )
            val request = SingleDataEntity().toJson(params)

            TelemetryReportWorker.reportH5LogEvent(request)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
