package com.landaren.caldelio.log.track

import com.landaren.caldelio.monitor.APMRuntimeInfo
import com.landaren.caldelio.monitor.monitor.Monitor

object LogTrackManager {

    /**
     * 上报日志模块的错误和状态
     */
    fun report(
        reportTAG: String,
        throwable: Throwable? = null,
        errorMsg: String? = null,
        params: MutableMap<String, String>? = null
    ) {
        // Every report is tagged plugin_name=LogPlugin; a caller's params are put in afterwards,
        // so a plugin_name key among them replaces this value.
        val statParams = mutableMapOf("plugin_name" to "LogPlugin")
        params?.let {
            statParams.putAll(it)
        }
        Monitor.getInstance().monitor(reportTAG, throwable, errorMsg, statParams)

    }

    /**
     * Same as report but sent only when the service environment is debug.
     */
    fun debugReport(
        reportTAG: String,
        throwable: Throwable? = null,
        errorMsg: String? = null,
        params: MutableMap<String, String>? = null
    ) {
        if (APMRuntimeInfo.isServiceEnvDebug()) {
            report(reportTAG, throwable, errorMsg, params)
        }
    }

}
