package com.landaren.caldelio.core.event

import com.landaren.caldelio.core.plugin.IPlugin
import com.landaren.caldelio.log.log
import com.landaren.caldelio.utils.Device
import com.landaren.caldelio.utils.getLocalTimestamp
import com.landaren.caldelio.utils.native_.caldelioNativeWrapper

import org.json.JSONObject

/**
 * Base for every reported event; msgId defaults to a new report id per instance, so one event
 * object keeps a single id across retries of getEvent.
 */
abstract class BaseEvent(
    private val plugin: IPlugin,
    private val info: IServiceInfo,
    private val msgId: String = Device.App.getReportId(),
    private val dump: ByteArray? = null,
    val baseCallback: BaseCallback? = null
) {

    enum class ReportType(val value: String) {
        APM("apm"),
        BUSINESS("business")
    }

    companion object {
        /** key start **/
        const val KEY_UPLOAD_CONTENT = "uploadContent"
        const val KEY_APPLICATION_ID = "applicationId"
        const val KEY_APPLICATION_NAME = "applicationName"
        const val KEY_MSG_ID = "msgId"
        const val KEY_EVENT_TIME = "eventTime"
        const val KEY_EVENT_ID = "eventId"
        const val KEY_EVENT_NAME = "eventName"
        const val KEY_DUMP = "dump"

        const val KEY_REPORT_ID = "ReportId"
        const val KEY_OCCUR_TIMESTAMP = "OccurTimestamp"
        const val KEY_LOCAL_TIMESTAMP = "LocalTimestamp"
        const val KEY_DEVICE_INFO = "DeviceInfo"
        const val KEY_APP_INFO = "AppInfo"
        const val KEY_APM_INFO = "APMInfo"
        const val KEY_PLUGIN_DATA = "PluginData"

        const val KEY_FILE_EXISTS = "FileExists"
        const val KEY_USE_DURATION = "UseDurationSeconds"
        const val KEY_SYMBOL_ID = "SymbolId"
        const val KEY_FORE_BACKGROUND = "ForeBackGround"
        const val KEY_FREE_MEMORY = "FreeMemory"
        const val KEY_FREE_DISK_SIZE = "FreeDiskSize"
        const val KEY_NETWORK = "NetWork"
        const val KEY_PAGE_HISTORY = "PageHistory"
        const val KEY_CUSTOM_DATA = "CustomData"
        const val KEY_REPORT_TYPE = "ReportType"
        /** key end **/
    }

    /**
     * Custom data is added only when non-null, so the CustomData key is absent rather than null
     * when a subclass supplies nothing.
     */
    private fun buildUploadContent(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            put(KEY_REPORT_ID, msgId)
            put(KEY_OCCUR_TIMESTAMP, getOccurTime())
            put(KEY_LOCAL_TIMESTAMP, getLocalTime())
            put(KEY_DEVICE_INFO, getDeviceInfo())
            put(KEY_APP_INFO, getAppInfo())
            put(KEY_APM_INFO, getApmInfo(plugin))
            put(KEY_PLUGIN_DATA, buildPluginDataInner())
            val jsonData = customData()
            if (jsonData != null) {
                put(KEY_CUSTOM_DATA, jsonData)
            }
        }
    }

    protected open fun getAppInfo(): Map<String, Any> {
        return AppInfo().getAppInfo()
    }

    protected open fun getDeviceInfo(): Map<String, Any> {
        return DeviceInfo().getDeviceInfo()
    }

    protected open fun getOccurTime(): String {
        return caldelioNativeWrapper.getOccurTimeString()
    }

    protected open fun getLocalTime(): String {
        return getLocalTimestamp()
    }

    protected open fun getApmInfo(plugin: IPlugin): Map<String, Any> {
        return APMInfo(plugin).getApmInfo()
    }

    /**
     * FileExists is set only when a dump is attached, and it overwrites any value the subclass put
     * under that key.
     */
    private fun buildPluginDataInner(): MutableMap<String, Any> {
        val map = buildPluginData().toMutableMap()
        if (dump != null) {
            map[KEY_FILE_EXISTS] = true
        }
        return map
    }

    open fun getUrl(): String {
        return info.getUrl()
    }

    /**
     * Any failure while assembling the payload, including in subclass overrides, is logged and
     * turned into null; dispatchers then skip sending.
     */
    open fun getEvent(): JSONObject? {
        return try {
            buildRootRequestParams(
                info, buildUploadContent(), msgId, dump
            )
        } catch
            (e: Throwable) {
            log.e("BaseEvent", "getEvent error", e)
            null
        }
    }

    abstract fun buildPluginData(): Map<String, Any>

    /**
     * Override to attach extra JSON; returning null leaves CustomData out of the upload content.
     */
    protected open fun customData(): JSONObject? {
        return null
    }
}
