package com.landaren.caldelio.core.event

import com.landaren.caldelio.core.Caldelio
import com.landaren.caldelio.core.plugin.IPlugin

/**
 * The APMInfo block of a report: the SDK version and the plugin that sends it.
 */
class APMInfo(private val plugin: IPlugin) {

    fun getApmInfo(): Map<String, Any> = mapOf(
        "SDKVersion" to Caldelio.sdkVersion,
        "PluginName" to plugin.NAME,
        "PluginId" to plugin.ID.toString(),
        "PluginVersion" to plugin.VERSION
    )
}
