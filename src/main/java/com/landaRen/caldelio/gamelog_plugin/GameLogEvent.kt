/*
 * Carries one game log into the APM event base: its four text fields become the plugin data under
 * fixed keys, and the caller's optional map becomes the custom block.
 */
package com.landaren.caldelio.gamelog_plugin

import com.landaren.caldelio.core.event.ApmServiceInfo
import com.landaren.caldelio.core.event.BaseEvent
import com.landaren.caldelio.core.meta.CallerCustomData
import com.landaren.caldelio.core.plugin.IPlugin
import org.json.JSONObject

/**
 * One game log (an engine exception or error log) as an APM report.
 */
class GameLogEvent(
    plugin: IPlugin,
    private val logType: String,
    private val stackTrace: String,
    private val title: String,
    private val engineType: String,
    private val customData: Map<String, String>?
) : BaseEvent(plugin, ApmServiceInfo()) {

    override fun buildPluginData(): Map<String, Any> = mutableMapOf(
        "LogType" to logType,
        "StackTrace" to stackTrace,
        "Title" to title,
        "EngineType" to engineType
    )

    /**
     * A null map gives no block; otherwise each pair goes through a CallerCustomData, and the JSON
     * is built from its getCustomKeys result rather than from the raw map.
     */
    override fun customData(): JSONObject? {
        if (customData == null) return null
        val data = CallerCustomData()
        customData.forEach { data.setCustomKey(it.key, it.value) }
        return JSONObject(data.getCustomKeys())
    }
}
