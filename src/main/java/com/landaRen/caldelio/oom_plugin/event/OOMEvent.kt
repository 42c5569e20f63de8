package com.landaren.caldelio.oom_plugin.event

import android.util.Log
import com.landaren.caldelio.core.event.ApmServiceInfo
import com.landaren.caldelio.core.event.BaseCallback
import com.landaren.caldelio.core.event.BaseEvent
import com.landaren.caldelio.core.plugin.IPlugin
import com.landaren.caldelio.utils.Device

/**
 * Reports an out-of-memory event whose payload is the given dump. The report id and the plugin
 * fields come from params.
 */
class OOMEvent(
    plugin: IPlugin,
    private val params: Map<String, String>,
    dump: ByteArray,
    callback: BaseCallback
) : BaseEvent(
    plugin,
    ApmServiceInfo(),
    reportIdOf(params),
    dump, callback
) {
    companion object {
        const val KEY_CRASH_TYPE = "CrashType"
        const val KEY_STAGE = "Stage"
        const val KEY_OOM_MARK = "OOMMark"

        enum class OOMType(val value: String) {
            JAVA("java"),
            NATIVE("native");
        }

        enum class StageType(val value: String) {
            FOREGROUND("Foreground"),
            BACKGROUND("Background");
        }

        enum class OOMMarkType(val value: Int) {
            ACCURATE(1),
            INACCURATE(2)
        }


        /**
         * Falls back to the device report id if params lack a report id or reading them throws.
         */
        private fun reportIdOf(params: Map<String, String>): String {
            var reportId = Device.App.getReportId()
            try {
                reportId = params["ReportId"] ?: reportId
            } catch (e: Throwable) {
                Log.e("BaseUtils", "Throwable:$e")
            }
            return reportId
        }
    }

    /**
     * The crash type is always reported as native. Stage defaults to Foreground and the mark
     * defaults to 2 (INACCURATE) when params lack them.
     */
    override fun buildPluginData(): Map<String, Any> {
        return mutableMapOf(
            KEY_CRASH_TYPE to OOMType.NATIVE.value,
            KEY_STAGE to getValueOrDefault(KEY_STAGE, StageType.FOREGROUND.value),
            KEY_OOM_MARK to getValueOrDefault(KEY_OOM_MARK, OOMMarkType.INACCURATE.value.toString()).toInt()
        )
    }

    /**
     * Adds LifecycleId from params only when present, so the base app info is otherwise unchanged.
     */
    override fun getAppInfo(): Map<String, Any> {
        val appInfo = super.getAppInfo().toMutableMap()
        params["LifecycleId"]?.let {
            appInfo["LifecycleId"] = it
        }
        return appInfo
    }

    /**
     * Missing, null and blank values all yield the default, so "" or "  " never reach the report.
     */
    private fun getValueOrDefault(key: String, default: String): String {
        return if (params.containsKey(key) && !params[key].isNullOrBlank()) {
            params[key].toString()
        } else {
            default
        }
    }
}
