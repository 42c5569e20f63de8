package com.landaren.combo.apm.crash

import android.util.Log
import com.landaren.caldelio.core.plugin.BasePlugin
import com.landaren.caldelio.crash_plugin.CrashCallback
import com.landaren.caldelio.crash_plugin.CrashConfig
import com.landaren.caldelio.crash_plugin.CrashPlugin
import com.landaren.caldelio.crash_plugin.CrashType
import com.landaren.combo.module.apm.ICrashPluginListener

object CrashPluginImpl: ICrashPluginListener {
    private var crashPlugin: CrashPlugin? = null

    override fun buildPlugin(param: Map<String, Any?>): BasePlugin<*> {
        // 仅导入 Builder 使用到的参数
        val crashConfig = CrashConfig.Builder().apply {
            // Java and native crash handlers and reporting are always on; only ANR handling is
            // driven by the params map.
            this.enableJavaCrashHandler = true
            this.enableNativeCrashHandler = true
            this.enableReport = true
            // A missing or non-Boolean "enableANR" leaves ANR handling off.
            this.enableAnrHandler = param["enableANR"] as? Boolean ?: false

            this.crashCallBack = object : CrashCallback {
                override fun onAsyncCrash(type: Enum<CrashType>, params: Map<String, String>) {
                    // Only logs; a missing ReportId prints as "null".
                    Log.i("APMCrash", "onAsyncCrash: ${type.name}, params: ${params["ReportId"].toString()}")
                }

                override fun onSyncCrash(type: Enum<CrashType>, path: String, emergency: String) {
                    Log.i("APMCrash", "onSyncCrash: ${type.name}")
                }
            }
        }.build()

        return CrashPlugin(crashConfig).apply {
            crashPlugin = this
        }
    }

    override fun setCustomData(key: String?, value: String?) {
        // Before buildPlugin has run there is no plugin, so the call is dropped.
        return crashPlugin?.setCustomData(key, value) ?: run {
           return
        }
    }

    override fun deleteUnsentReports() {
        // Does nothing if buildPlugin has not run yet.
        return crashPlugin?.deleteUnsentReports() ?: run {
            return
        }
    }

    override fun start() {
        crashPlugin?.start()
    }

}
