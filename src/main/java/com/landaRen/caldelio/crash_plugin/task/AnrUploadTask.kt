package com.landaren.caldelio.crash_plugin.task

import com.landaren.caldelio.core.event.BaseCallback
import com.landaren.caldelio.crash_plugin.CrashCallback
import com.landaren.caldelio.crash_plugin.CrashPlugin
import com.landaren.caldelio.crash_plugin.CrashType
import com.landaren.caldelio.crash_plugin.event.AnrEvent
import com.landaren.caldelio.crash_plugin.track.CrashTrackManager
import com.landaren.caldelio.log.getLog

class AnrUploadTask constructor(
    plugin: CrashPlugin,
    path: String?,
    emergency: String?,
    type: Enum<CrashType>,
    crashCallback: CrashCallback?,
) : BaseUploadTask(plugin, path, emergency, type, crashCallback) {

    override fun upload(plugin: CrashPlugin, logPath: String, parsedMap: Map<String, String>) {
        if (parsedMap.isEmpty()) {
            getLog().e(TAG, "upload file, parsedMap is null or empty")
            CrashTrackManager.getInstance().report("err_report_params_map_is_empty")
            return
        }

        // Without the raw file bytes no ANR event is sent and the tombstone stays on disk for a
        // later attempt.
        val dumpByteArray = getFileDump(logPath)
        val fileDump = if (dumpByteArray == null) {
            CrashTrackManager.getInstance().report("err_report_anr_get_file_dump_null")
            return
        } else dumpByteArray
        plugin.onReportSpecial(AnrEvent(plugin, parsedMap, fileDump, BaseCallback({
            getLog().i(TAG, "anr upload success, delete tombstone file")
            // The tombstone is deleted only after a successful upload; on failure it is kept and
            // just reported.
            deleteTombstoneExt(logPath)
        }, { message, exception ->
            getLog().e(TAG, "anr upload failed: meseage: $message, exception: $exception")
            CrashTrackManager.getInstance().report("err_report_all_retry_failed", exception)
        })))
    }

    /**
     * This TAG hides the private TAG of BaseUploadTask inside this class.
     */
    companion object {
        const val TAG = "AnrUploadTask"
    }
}
