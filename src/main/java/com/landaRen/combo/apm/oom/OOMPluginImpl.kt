package com.landaren.combo.apm.oom

import com.landaren.caldelio.core.plugin.BasePlugin
import com.landaren.caldelio.oom_plugin.OOMConfig
import com.landaren.caldelio.oom_plugin.OOMPlugin
import com.landaren.combo.module.apm.IOOMPluginListener

internal object OOMPluginImpl : IOOMPluginListener {
    /**
     * Holds the last plugin built, so start() does nothing until buildPlugin has run.
     */
    private var oomPlugin: OOMPlugin? = null

    override fun buildPlugin(param: Map<String, Any?>): BasePlugin<*> {
        val builder = OOMConfig.Builder()
        // A safe cast: an Int or String value yields null, and the builder default stays.
        val loopInterval = param["loopInterval"] as? Long
        if (loopInterval != null) {
            builder.setLoopInterval(loopInterval)
        }

        val oomConfig = builder.build()
        return OOMPlugin(oomConfig).also {
            // Each build replaces the stored plugin, so start() only affects the latest one.
            oomPlugin = it
        }
    }

    override fun start() {
        oomPlugin?.run {
            start()
        }
    }

}
