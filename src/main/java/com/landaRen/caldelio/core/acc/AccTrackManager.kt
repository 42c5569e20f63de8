package com.landaren.caldelio.core.acc

import com.landaren.caldelio.core.Caldelio
import com.landaren.caldelio.core.common.Params
import com.landaren.caldelio.monitor.APMRuntimeInfo
import com.landaren.caldelio.monitor.monitor.Monitor
import com.landaren.caldelio.utils.Device

object AccTrackManager {
    fun report(
        reportTAG: String,
        throwable: Throwable? = null,
        errorMsg: String? = null,
        params: Map<String, String>? = null
    ) {
        // Every report carries plugin_name=AccConfig; caller params are merged after it, so a
        // caller key "plugin_name" replaces that value.
        val local = mutableMapOf("plugin_name" to "AccConfig")
        if (params != null) {
            local.putAll(params)
        }
        Monitor.instance.monitor(
            reportTAG,
            throwable,
            errorMsg,
            local
        )
    }

    /**
     * Same as report, but sends nothing unless the service environment is debug.
     */
    fun debugReport(
        reportTAG: String,
        throwable: Throwable? = null,
        errorMsg: String? = null,
        params: Map<String, String>? = null
    ) {
        if (APMRuntimeInfo.isServiceEnvDebug()) {
            report(reportTAG, throwable, errorMsg, params)
        }
    }

    /**
     * Rebuilt on each read, so it reflects the current user and account ids rather than those at
     * first use.
     */
    val appendParams: Map<String, String>
        get() {
            return mapOf(
                "compile_type" to Params.App.compileType,
                "build_id" to Params.App.buildId,
                "app_id" to Params.App.appId,
                "lifecycle_id" to Params.App.lifecycleId,
                "UserDeviceId" to Caldelio.userDeviceId,
                "UserId" to Caldelio.userId,
                "Aid" to Caldelio.accountId,
                "DeviceId" to Device.deviceId
            )
        }
}
