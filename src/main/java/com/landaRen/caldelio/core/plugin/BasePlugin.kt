package com.landaren.caldelio.core.plugin

import android.content.Context
import com.landaren.caldelio.core.Caldelio
import com.landaren.caldelio.core.event.BaseEvent
import com.landaren.caldelio.core.event.IEventDispatch
import com.landaren.caldelio.core.info.ACCBaseConfig

/**
 * Plugins get context and dispatch through setUp; until then reports are silently dropped.
 */
abstract class BasePlugin<T : ACCBaseConfig> : IPlugin {

    protected var context: Context? = null

    protected var accConfig: T? = null

    private var dispatch: IEventDispatch? = null

    override fun setUp(context: Context, dispatch: IEventDispatch) {
        this.context = context
        this.dispatch = dispatch
    }

    open fun setKeyData(key: String?, value: String?) {}

    /**
     * 获取start up trace info通用方法，子类可以override此方法
     */
    open fun getStartUpTraceInfo(): Map<String, Any> {
        // Entries are keyed by plugin ID, so merged results from several plugins stay distinct
        // unless IDs clash.
        val result = LinkedHashMap<String, Any>()
        // A plugin with no parsed config contributes nothing to the startup trace.
        if (accConfig != null) {
            result[ID.toString()] = mapOf(
                    "PluginName" to NAME,
                    "PluginId" to ID.toString(),
                    "PluginVersion" to VERSION
            )
        }
        return result
    }

    abstract fun parseInitACCConfigData(data: Any): T?

    open fun parseRefreshACCConfigData(data: Any, area: Caldelio.AREA) {}

    /**
     * Does nothing when setUp has not run, since dispatch is still null.
     */
    fun onReportSpecial(event: BaseEvent) {
        dispatch?.reportSpecial(this, event)
    }

    fun onReportCommon(event: BaseEvent, isHighPriority: Boolean) {
        dispatch?.reportCommon(this, event, isHighPriority)
    }
}
