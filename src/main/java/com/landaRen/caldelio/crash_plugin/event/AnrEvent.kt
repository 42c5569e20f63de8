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

// A missing "ReportId" entry keeps the device report id.
private fun reportIdOf(parsedMap: Map<String, String>): String {
    var reportId = Device.App.reportId
    try { reportId = parsedMap["ReportId"] ?: reportId }
    catch (t: Throwable) { Log.e("BaseUtils", "Throwable:$t") }
    return reportId
}

class AnrEvent(
    plugin: IPlugin,
    
    val parsedMap: Map<String, String>,
    dump: ByteArray?,
    callback: BaseCallback
): BaseEvent(
    plugin = plugin, 
    info = ApmServiceInfo(),
    msgId = reportIdOf(parsedMap),
    dump = dump,
    baseCallback = callback
){
    companion object {
        const val KEY_TITLE = "Title"
        const val KEY_ACTIVITY = "Activity"
        const val KEY_LONG_MSG = "LongMsg"
        private const val ANR_PLUGIN_NAME = "AnrPlugin"
    }
    
    override fun buildPluginData(): Map<String, Any> {
        val dataMap = mutableMapOf<String, Any>(
            "UseDurationSeconds" to BaseUploadTask.calUseDuration(parsedMap["Start time"], parsedMap["Crash time"]).toString(),
            "SymbolId" to getValueOrDefault("SymbolId", Params.App.symbolId),
            "Title" to getValueOrDefault(KEY_TITLE, ""),
            "Activity" to getValueOrDefault(KEY_ACTIVITY, ""),
            "NetWork" to getValueOrDefault("NetWork", ""),
            "ForeBackGround" to (parsedMap["foreground"]=="no"),
            "PageHistory" to getValueOrDefault("PageHistory", "")
        )
        // A missing or non-numeric size becomes "0"; the runCatching means any failure here just
        // leaves the size keys out of the map.
        kotlin.runCatching {
            dataMap["FreeDiskSize"] = (parsedMap["FreeDiskSize"]?.toLongOrNull()?:0L).toString()
            dataMap["FreeMemory"] = (parsedMap["FreeMemory"]?.toLongOrNull()?:0L).toString()
        }
        return dataMap
    }
    
    /**
     * Falls back to the formatted crash time only when "OccurTimestamp" is absent; an empty value
     * is still sent as is.
     */
    override fun getOccurTime(): String = parsedMap["OccurTimestamp"]?:getLocalTime()
    override fun getLocalTime(): String = BaseUploadTask.parseTime(parsedMap["Crash time"])
    override fun getApmInfo(plugin: IPlugin): Map<String, Any> {
        val apmInfo = super.getApmInfo(plugin).toMutableMap()
        apmInfo["PluginName"] = ANR_PLUGIN_NAME
        // Fixed plugin id and name identify ANR reports and replace whatever the base info set.
        apmInfo["PluginId"] = 1002
        return apmInfo
    }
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
        // The "ABI" recorded in the report wins over the current device architecture, since the
        // report may be read on a later run.
        info["CPUArchitecture"] = getValueOrDefault("ABI", Device.cpuArch)
        return info
    }
    
    private fun getValueOrDefault(key: String, defaultValue: String): String {
        // Blank counts as missing, so a key present with "" or spaces still yields the default.
        return if (parsedMap[key].isNullOrBlank()) defaultValue else parsedMap[key]!!
    }
    
    override fun customData(): JSONObject? {
        // A present but malformed "CustomData" string makes the JSONObject constructor throw; only
        // an absent key returns null.
        val customData = parsedMap["CustomData"] ?: return null
        return JSONObject(customData)
    }

    /**
     * Only when the app is area sensitive is the upload host picked from the report's own area, so
     * a report goes to its recorded area's endpoint; if that lookup throws, the base URL is used.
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
