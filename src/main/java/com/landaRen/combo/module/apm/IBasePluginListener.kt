package com.landaren.combo.module.apm

import com.landaren.caldelio.core.plugin.BasePlugin

/**
 * A plugin module registered with CaldelioPluginManager: it builds its plugin from the start
 * config's params and starts it once Caldelio is up.
 */
interface IBasePluginListener {
    fun buildPlugin(param: Map<String, Any?> = emptyMap()): BasePlugin<*>
    fun start()
}
