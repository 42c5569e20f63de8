package com.torvinor.framework.module.log

import android.app.Application
import com.landaren.combo.config.ComboProdConfig
import com.landaren.combo.utils.JSONHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class LogConfigReadyCallback(private val context: Application): ComboProdConfig.IConfigReadyCallback {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun whenReady(config: Map<String, Any>) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, config)
            return
        }
        // A missing or unparsable h5log_config yields null and stops the module, the same as
        // enable not being 1.
        val logConfig: LogConfig? = JSONHelper.fromJSON("${config["h5log_config"]}", LogConfig::class.java)
        if (logConfig == null || logConfig.enable != 1) {
            LogModule.state = -1
            // The queue is emptied because a stopped module never sends queued entries.
            LogModule.helper.clear()
        } else {
            LogModule.initTelemetry(context)

            // An unknown level name keeps the current logLevel instead of failing.
            if (LogLevel.values().map { it.name }.contains(logConfig.level)) {
                LogModule.logLevel = LogLevel.valueOf(logConfig.level)
            }
            // The state is set before the replay so queued entries are sent directly instead of
            // being queued again.
            LogModule.state = 1
            LogModule.helper.loop(LogModule::h5log)
        }
    }

    override fun whenFail(config: Map<String, Any>) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, config)
            return
        }

    }
}
