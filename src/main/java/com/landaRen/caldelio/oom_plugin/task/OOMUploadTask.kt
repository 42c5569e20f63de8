package com.landaren.caldelio.oom_plugin.task

import com.landaren.caldelio.core.event.BaseCallback
import com.landaren.caldelio.oom_plugin.OOMPlugin
import com.landaren.caldelio.oom_plugin.event.OOMEvent
import com.landaren.caldelio.oom_plugin.record.OOMRecord
import com.landaren.caldelio.oom_plugin.util.OOMUtil

/**
 * Reads a logcat file and reports it as an out-of-memory event.
 */
class OOMUploadTask(
    private val plugin: OOMPlugin,
    private val paramMap: Map<String, String>,
    private val filePath: String,
    private val callback: BaseCallback,
) : Runnable {
    override fun run() {
        // Any failure is swallowed, and a null file read sends no report.
        runCatching {
            OOMUtil.readFile(filePath)?.let { logcat ->
                plugin.onReportSpecial(
                    OOMEvent(plugin, paramMap, (OOMRecord.OOMInfo + logcat).toByteArray(), callback)
                )
            }
        }
    }
}
