package com.landaren.caldelio.oom_plugin.track

import com.landaren.caldelio.monitor.monitor.Monitor

object OOMTrackManager {

    /**
     * Every report carries plugin_name=OOMPlugin; caller params are merged after it, so a caller
     * key "plugin_name" overrides the default.
     */
    fun report(
            reportTAG: String,
            throwable: Throwable? = null,
            errorMsg: String? = null,
            params: Map<String, String>? = null
    ) {
        val paramMap = mutableMapOf("plugin_name" to "OOMPlugin")
        params?.let { paramMap.putAll(it) }
        Monitor.getInstance().monitor(
                reportTAG,
                throwable,
                errorMsg,
                paramMap
        )
    }
}
