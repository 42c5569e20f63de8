package com.landaren.caldelio.crash_plugin.event

import android.util.Log
import com.landaren.caldelio.core.Caldelio
import com.landaren.caldelio.core.common.Params
import com.landaren.caldelio.core.event.ApmServiceInfo
import com.landaren.caldelio.core.event.BaseCallback
import com.landaren.caldelio.core.event.BaseEvent
import com.landaren.caldelio.core.event.IServiceInfo
import com.landaren.caldelio.core.plugin.IPlugin
import com.landaren.caldelio.crash_plugin.task.BaseUploadTask
import com.landaren.caldelio.utils.Device
import org.json.JSONObject

// A missing "ReportId" entry keeps the device report id, as does a lookup that throws.
private fun reportIdOf(params: Map<String, String>): String {
    var reportId = Device.App.reportId
    try { reportId = params["ReportId"] ?: reportId }
    catch (t: Throwable) { Log.e("BaseUtils", "Throwable:$t") }
    return reportId
}

class CrashEvent(
    plugin: IPlugin,
    private val params: Map<String, String>,
    dump: ByteArray?,
    callback: BaseCallback
): BaseEvent(
    plugin = plugin, 
    info = ApmServiceInfo(),
    msgId = reportIdOf(params),
    dump = dump,
    baseCallback = callback
){
    companion object {
        const val KEY_CRASH_TYPE = "CrashType"
        const val KEY_BUILD_ID = "BuildId"
    }
    
    override fun buildPluginData(): Map<String, Any> {
        val dataMap = mutableMapOf<String, Any>(
            KEY_CRASH_TYPE to getValueOrDefault("Crash type", ""),
            "UseDurationSeconds" to BaseUploadTask.calUseDuration(params["Start time"], params["Crash time"]).toString(),
            "SymbolId" to getValueOrDefault("SymbolId", Params.App.symbolId),
            "NetWork" to getValueOrDefault("NetWork", ""),
            "ForeBackGround" to (params["foreground"]=="no"),
            "PageHistory" to getValueOrDefault("PageHistory", "")
        )
        // Unparseable or absent sizes are reported as "0"; if anything here throws, both keys may
        // be missing from the result.
        kotlin.runCatching {
            dataMap["FreeDiskSize"] = (params["FreeDiskSize"]?.toLongOrNull()?:0L).toString()
            dataMap["FreeMemory"] = (params["FreeMemory"]?.toLongOrNull()?:0L).toString()
        }
        return dataMap
    }
    
    /**
     * Only an absent "OccurTimestamp" falls back to the parsed crash time; an empty entry is kept.
     */
    override fun getOccurTime(): String = params["OccurTimestamp"]?:getLocalTime()
    override fun getLocalTime(): String = BaseUploadTask.parseTime(params["Crash time"])
    override fun getAppInfo(): Map<String, Any> = mapOf(
        "AppVersion" to getValueOrDefault("App version", Params.App.appVersionName),
        "PackageName" to getValueOrDefault("App ID", Device.App.packageName),
        "Channel" to getValueOrDefault("Channel", Caldelio.channel),
        "AppId" to getValueOrDefault("AppId", Params.App.appId),
        "Region" to getValueOrDefault("Region", Caldelio.region),
        "CompileType" to getValueOrDefault("CompileType", Params.App.compileType),
        "Area" to getValueOrDefault("Area", Caldelio.internalArea.value),
        "UserDeviceId" to getValueOrDefault("UserDeviceId", Caldelio.userDeviceId),
        "UserId" to getValueOrDefault("UserId", Caldelio.userId),
        "Aid" to getValueOrDefault("Aid", Caldelio.accountId),
        "LifecycleId" to getValueOrDefault("LifecycleId", Params.App.lifecycleId)
    )
    override fun getDeviceInfo(): Map<String, Any> {
        val info = super.getDeviceInfo().toMutableMap()
        // The report's own "ABI" overrides the live device value when present and not blank.
        info["CPUArchitecture"] = getValueOrDefault("ABI", Device.cpuArch)
        return info
    }
    private fun getValueOrDefault(key: String, defaultValue: String): String {
        // Null and blank entries both fall back to the default value.
        return if (params[key].isNullOrBlank()) defaultValue else params[key]!!
    }
    
    override fun customData(): JSONObject? {
        // An unparsable "CustomData" string throws from the JSONObject constructor rather than
        // returning null.
        val customData = params["CustomData"] ?: return null
        return JSONObject(customData)
    }

    /**
     * For area-sensitive apps the endpoint follows the area stored in the report, else the current
     * area; on any failure the base URL is returned.
     */
    override fun getUrl(): String {
        if (Params.App.isAreaSensitive()) {
            kotlin.runCatching {
                val area = getValueOrDefault("Area", Caldelio.internalArea.value)
                return IServiceInfo.switchEnv(area) + "apm/dataUpload"
            }
        }
        return super.getUrl()
    }


}
