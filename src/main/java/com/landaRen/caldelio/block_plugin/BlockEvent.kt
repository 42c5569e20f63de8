package com.landaren.caldelio.block_plugin

import com.landaren.caldelio.core.common.Params
import com.landaren.caldelio.core.common.getStack
import com.landaren.caldelio.core.event.ApmServiceInfo
import com.landaren.caldelio.core.event.BaseCallback
import com.landaren.caldelio.core.event.BaseEvent
import com.landaren.caldelio.core.meta.CallerCustomData
import com.landaren.caldelio.core.plugin.IPlugin
import com.landaren.caldelio.utils.BaseUtils
import com.landaren.caldelio.utils.Device
import org.json.JSONObject

class BlockEvent(
    plugin: IPlugin,
    private val page: String,
    private val stackTraceElement: Array<StackTraceElement>?,
    private val threadState: String,
    private var hangDuration: String,
    private val triggerTimeStamp: String,
    private val reportType: String,
    private val threadTag: String,
    private val dumpType: String,
    private val customData: Map<String, String>?,
    dump: ByteArray?
) : BaseEvent(
    plugin, ApmServiceInfo(),
    dump = dump, baseCallback = BaseCallback.easyLogCallback
) {


    companion object {
        const val KEY_PAGE = "Page"
        const val KEY_THREAD_STATE = "ThreadState"
        const val KEY_IS_SCROLLING = "IsScrolling"
        const val KEY_STACK_TRACE = "StackTrace"

        const val KEY_HANG_DURATION = "HangDuration"
        const val KEY_TRIGGER_TIME_STAMP = "TriggerTimeStamp"
        const val KEY_THREAD_TAG = "ThreadTag"

        /**
         * The dump type is reported under the "CrashType" key, not a name matching the constant.
         */
        const val KEY_DUMP_TYPE = "CrashType"
    }


    enum class DumpType(val value: String) {
        JAVA("java"),
        NATIVE("native"),
        BOTH("both")
    }


    /**
     * IsScrolling is always false here, and ForeBackGround is true when the app is in the
     * background.
     */
    override fun buildPluginData(): Map<String, Any> = hashMapOf(
        KEY_PAGE to page,
        KEY_THREAD_STATE to threadState,
        KEY_IS_SCROLLING to false,
        KEY_STACK_TRACE to getStack(stackTraceElement),
        "UseDurationSeconds" to BaseUtils.pastTime.toString(),
        "SymbolId" to Params.App.symbolId,
        "NetWork" to Device.getNetworkType(),
        "ForeBackGround" to !BaseUtils.isApplicationForeground(),
        "FreeDiskSize" to Device.App.getFreeDiskSize().toString(),
        "FreeMemory" to Device.App.getFreeMemorySize().toString(),
        "PageHistory" to BaseUtils.getCurrentActivityPathInfo(),
        KEY_HANG_DURATION to hangDuration,
        KEY_TRIGGER_TIME_STAMP to triggerTimeStamp,
        "ReportType" to reportType,
        KEY_THREAD_TAG to threadTag,
        KEY_DUMP_TYPE to dumpType
    )

    /**
     * Only the duration is mutable, so an event can be refreshed while the hang continues before
     * it is reported.
     */
    fun updateDuration(duration: String) {
        hangDuration = duration
    }

    override fun customData(): JSONObject {
        val data = CallerCustomData()

        // A failure while copying custom keys is printed and skipped, so the keys set up to that
        // point are still returned.
        try {
            customData?.forEach {
                data.setCustomKey(it.key, it.value)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return JSONObject(data.getCustomKeys())
    }


}
