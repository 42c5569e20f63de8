package com.landaren.caldelio.crash_plugin.track

import com.landaren.caldelio.core.Caldelio
import com.landaren.caldelio.core.common.Params
import com.landaren.caldelio.monitor.monitor.Monitor
import com.landaren.caldelio.utils.Device
import java.io.File

class CrashTrackManager private constructor() {

    /**
     * The holder object is initialised on first access to instance, which gives one lazily created
     * singleton through JVM class initialisation.
     */
    private object CrashTrackManagerHolder {
        val holder = CrashTrackManager()
    }

    companion object {
        const val TAG = "CrashTrackManager"

        @JvmField
        val instance: CrashTrackManager = CrashTrackManagerHolder.holder

        fun getInstance(): CrashTrackManager = instance
    }

    fun report(reportTAG: String, throwable: Throwable? = null, errorMsg: String? = null) {
        Monitor.instance.monitor(
                reportTAG,
                throwable,
                errorMsg,
                getAppendParams()
        )
    }

    fun reportDeviceIdMappingWithFileSize(path: String, reportID: String) {
        val file: File = File(path)
        if (file.exists() && file.isFile) {
            // Integer division truncates to whole KB, so a 1023-byte file reports as 0 and falls
            // in the smallest bucket.
            val realFileSize = (file.length() / 1024)
            var fileSizeMap = hashMapOf<String, String>(
                    "report_tag" to "reportDeviceIdMappingWithFileSize",
                    "key_file_size_real" to realFileSize.toString(),
                    "file_size_type" to getFileSizeType(realFileSize),
                    "key_file_size_report_id" to reportID
            )
            // Shared tags are merged into the size fields; none of the keys overlap, so putAll
            // adds entries without replacing any.
            fileSizeMap.putAll(getAppendParams())
            Monitor.instance.monitor(
                    fileSizeMap
            )
        }
    }

    /**
     * This map is rebuilt on every call, so thread_id is the thread that reports, and the ids are
     * read as they stand at report time.
     */
    private fun getAppendParams():Map<String, String> = mapOf(
            "plugin_name" to "CrashPlugin",
            "plugin_version" to "2.4.9",
            "compile_type" to Params.App.compileType,
            "build_id" to Params.App.buildId,
            "app_id" to Params.App.appId,
            "lifecycle_id" to Params.App.lifecycleId,
            "thread_id" to "${Thread.currentThread().id}",
            "UserDeviceId" to Caldelio.userDeviceId,
            "UserId" to Caldelio.userId,
            "Aid" to Caldelio.accountId,
            "DeviceId" to Device.getDeviceId()
    )

    // fileSize is given in KB
    private fun getFileSizeType(fileSize: Long): String {
        // The first matching branch wins, so shared boundaries go to the lower bucket: 100 gives
        // less_then_100kb, 1024 gives between_500kb_and_1mb, and 3072 gives between_1mb_and_3mb.
        return when (fileSize) {
            in 0 until 101 -> {
                "less_then_100kb"
            }
            in 100 until 501 -> {
                "between_100kb_and_500kb"
            }
            in 500 until 1025 -> {
                "between_500kb_and_1mb"
            }
            in 1024..3072 -> {
                "between_1mb_and_3mb"
            }
            in 3072..5120 -> {
                "between_3mb_and_5mb"
            }
            in 5120..10240 -> {
                "between_5mb_and_10mb"
            }
            else -> {
                "more_then_10mb"
            }
        }
    }
}
