package com.landaren.combo.tracer

import android.content.Context
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.telemetry.TelemetryReportWorker
import com.landaren.combo.traceapi.IComboReportInterface

/**
 * Forwards trace events to TelemetryReportWorker, which must be initialized through init before
 * recordEvent.
 */
class TelemetryReporter : IComboReportInterface<String> {
    override fun init(context: Context) {
        TelemetryReportWorker.init(context)
    }

    override fun recordEvent(event: String) {
        // Logs each event at warning level, once per call.
        LogUtils.w("ComboTraceProxy TelemetryReporter recordEvent")
        TelemetryReportWorker.reportSDKTraceEvent(event)
    }
}
