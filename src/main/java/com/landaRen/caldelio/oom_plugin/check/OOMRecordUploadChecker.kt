package com.landaren.caldelio.oom_plugin.check

import android.os.Message
import android.util.Log
import com.landaren.caldelio.core.common.executor
import com.landaren.caldelio.core.event.BaseCallback
import com.landaren.caldelio.log.log
import com.landaren.caldelio.oom_plugin.OOMPlugin
import com.landaren.caldelio.oom_plugin.core.IMessageCallback
import com.landaren.caldelio.oom_plugin.event.OOMEvent
import com.landaren.caldelio.oom_plugin.record.OOMRecord
import com.landaren.caldelio.oom_plugin.task.OOMUploadTask
import com.landaren.caldelio.oom_plugin.util.OOMUtil

internal class OOMRecordUploadChecker(
    private val plugin: OOMPlugin,
    private val SUFFIX: String,
    private val OOMDir: String,
    private val callback: IMessageCallback
) {
    fun uploadOOMRecords(): Unit? {
        return try {
            OOMUtil.getDir(OOMDir)?.let { dir ->
                // upload
                dir.listFiles()?.forEach { file ->
                    if (file.name.endsWith(SUFFIX)) {
                        // A file whose record cannot be parsed still yields an empty map and is
                        // uploaded with no parameters.
                        getOOMRecordParamMap(file.absolutePath)?.let { params ->
                            executor.submit(
                                OOMUploadTask(plugin, params, file.absolutePath, BaseCallback({
                                    log.v(
                                        "OOMPlugin",
                                        "upload success and delete:${file.absolutePath}"
                                    )
                                    // Message what = 4 hands the uploaded path to the callback
                                    // owner, which is expected to delete it.
                                    val message = Message.obtain()
                                    message.what = 4
                                    message.obj = file.absolutePath
                                    callback.deliverMessage(message)
                                }, { meseage, _ ->
                                    log.v("OOMPlugin", "upload failure:$meseage")
                                })
                                )
                            )
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            Log.e("BaseUtils", "Throwable:$e")
            null
        }
    }

    private fun getOOMRecordParamMap(dumpFilePath: String): MutableMap<String, String>? {
        try {
            // A linked map keeps the insertion order of the parameters.
            val paraMap = linkedMapOf<String, String>()
            OOMUtil.readFile(dumpFilePath)?.let {
                val record = OOMRecord.get(content = it)
                record?.let { _ ->
                    paraMap["OOMMark"] =
                        (if (record.getIsAccurateOOM()) OOMEvent.Companion.OOMMarkType.ACCURATE else OOMEvent.Companion.OOMMarkType.INACCURATE).value.toString()
                    paraMap["Stage"] =
                        if (record.getStage()) OOMEvent.Companion.StageType.FOREGROUND.value else OOMEvent.Companion.StageType.BACKGROUND.value
                    paraMap["LifecycleId"] = record.getLifecycleId()
                    paraMap["ReportId"] = record.getReportId()
                }
            }

            return paraMap
        } catch (e: Throwable) {
            Log.e("BaseUtils", "Throwable:$e")
        }
        // Null only when an exception was thrown; a missing or unreadable file gives an empty map
        // instead.
        return null
    }
}
