package com.landaren.caldelio.crash_plugin.task

import com.landaren.caldelio.core.event.BaseCallback
import com.landaren.caldelio.crash_plugin.CrashCallback
import com.landaren.caldelio.crash_plugin.CrashPlugin
import com.landaren.caldelio.crash_plugin.CrashType
import com.landaren.caldelio.crash_plugin.event.CrashEvent
import com.landaren.caldelio.crash_plugin.logic.UnityMultiUploadLogic
import com.landaren.caldelio.crash_plugin.track.CrashTrackManager
import com.landaren.caldelio.log.log

/**
 * Upload task for one Java or native tombstone; isReStartUpload marks uploads of files left from
 * an earlier run and is handed on to the Unity double-upload check.
 */
open class CrashUploadTask(
    plugin: CrashPlugin,
    path: String?,
    emergency: String?,
    type: Enum<CrashType>,
    private val isReStartUpload: Boolean,
    crashCallback: CrashCallback?,
) : BaseUploadTask(plugin, path, emergency, type, crashCallback) {
    override fun upload(plugin: CrashPlugin, logPath: String, parsedMap: Map<String, String>) {
        if (parsedMap.isEmpty()) {
            log.e(TAG, "upload file, parsedMap is null or empty")
            CrashTrackManager.instance.report("err_report_params_map_is_empty")
            return
        }

        // Crash types other than "java" and "native", or a missing type, skip the stack check and
        // go straight on to upload.
        when (parsedMap["Crash type"]) {
            "java" -> {
                if (parsedMap["java stacktrace"].isNullOrBlank()) {
                    log.e(TAG, "the java stack does not exist in the java tombstone")
                    CrashTrackManager.instance.report("err_report_java_stack_strace_not_found")
                    // A tombstone without a stack is deleted so it is not picked up and rejected
                    // again on every later scan.
                    deleteTombstoneExt(logPath)
                    return
                }
            }
            "native" -> {
                if (parsedMap["backtrace"].isNullOrBlank()) {
                    log.e(TAG, "the native stack does not exist in the native tombstone")
                    CrashTrackManager.instance.report("err_report_native_stack_strace_not_found")
                    deleteTombstoneExt(logPath)
                    return
                }
            }
        }

        // A failure inside the Unity check is only reported; the normal upload still runs, so a
        // crash is never dropped because of it.
        if (plugin.getCrashACCConfig()?.enableUnityDoubleUploadLogic == true) {
            try {
                // A true result means this file is already handled there, so it is neither
                // uploaded nor deleted here.
                if (UnityMultiUploadLogic.doUnityMultiUploadLogic(logPath, parsedMap, isReStartUpload)) {
                    log.w(TAG, "doUnityMultiUploadLogic, skip this pipeline")
                    return
                }
            } catch (e: Throwable) {
                log.e(TAG, "doUnityMultiUploadLogic failed $e")
                CrashTrackManager.instance.report("err_report_do_unity_multi_upload_logic", e)
            }
        }

        // get fileDump
        val fileDump = getFileDump(logPath)
        // The tombstone is deleted only in onSuccess; after a failed upload or a null dump it
        // stays on disk for the next local scan.
        if (null != fileDump) {
            plugin.onReportSpecial(
                CrashEvent(
                    plugin,
                    parsedMap,
                    fileDump,
                    BaseCallback(
                        successCallback = {
                            log.i(TAG, "crash upload success, delete tombstone file")
                            deleteTombstoneExt(logPath)
                        },
                        failCallback = { meseage, e ->
                            log.e(TAG, "crash upload failed: meseage: $meseage, exception: $e")
                            CrashTrackManager.instance.report("err_report_all_retry_failed", e)
                        }
                    )
                )
            )
        } else {
            CrashTrackManager.instance.report("err_report_crash_get_file_dump_null")
        }
    }

    companion object {
        private const val TAG = "CrashUploadTask"
    }
}
