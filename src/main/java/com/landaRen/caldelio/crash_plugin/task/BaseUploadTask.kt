package com.landaren.caldelio.crash_plugin.task

import com.landaren.caldelio.crash_plugin.CrashCallback
import com.landaren.caldelio.crash_plugin.CrashKeyData
import com.landaren.caldelio.crash_plugin.CrashPlugin
import com.landaren.caldelio.crash_plugin.CrashType
import com.landaren.caldelio.crash_plugin.track.CrashTrackManager
import com.landaren.caldelio.log.getLog
import com.landaren.caldelio.utils.Device
import com.landaren.caldelio.utils.md5
import xcrash.TombstoneManager
import xcrash.TombstoneParser
import java.io.File
import java.io.FileInputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.TimeZone

/**
 * 异步上传
 **/
abstract class BaseUploadTask constructor(
    private val plugin: CrashPlugin,
    private val path: String?,
    private val emergency: String?,
    private val type: Enum<CrashType>,
    private val crashCallback: CrashCallback?,
) : Runnable {

    override fun run() {
        getLog().i(
            TAG,
            "BaseUploadTask start，running in thread: [" + Thread.currentThread().name + "]" +
                ", path: $path" +
                ", emergency: $emergency"
        )

        // 进行数据解析
        val tombstoneParsedParams = tombstoneParserExt(path, emergency)

        if (tombstoneParsedParams != null) {
            // path is non-empty here because the parser returns null for a null or empty path.
            upload(plugin, path!!, tombstoneParsedParams)
            // 调用异步回调
            crashCallback?.onAsyncCrash(type, Collections.unmodifiableMap(tombstoneParsedParams))
        }
    }

    abstract fun upload(plugin: CrashPlugin, logPath: String, parsedMap: Map<String, String>)

    // 把 plugin 内部依赖方法封进来，并且加上尝试catch
    private fun tombstoneParserExt(logPath: String?, emergency: String?): Map<String, String>? {
        if (logPath.isNullOrEmpty()) {
            getLog().e(TAG, "logPath is empty: $logPath")
            CrashTrackManager.getInstance().report("err_parse_path_is_empty")
            return null
        }

        // 校验下文件
        val file = File(logPath)
        if (!file.exists()) {
            getLog().e(TAG, "file dose not exists: $logPath")
            CrashTrackManager.getInstance().report("err_parse_file_not_exist")
            return null
        }
        if (file.length() == 0L) {
            // 空文件直接删除
            getLog().e(TAG, "file is empty: $logPath")
            CrashTrackManager.getInstance().report("err_parse_file_is_empty")
            // An empty tombstone can never be parsed, so it is removed now instead of being
            // retried on every launch.
            deleteTombstoneExt(logPath)
            return null
        }

        try {
            val tombstoneParsedParams: MutableMap<String, String> = TombstoneParser.parse(logPath, emergency)
            CrashKeyData.readBack(tombstoneParsedParams)
            // ReportId is derived from device id plus path, so uploading the same file again on
            // the same device gives the same id.
            tombstoneParsedParams["ReportId"] = md5(Device.deviceId + logPath)

            // 如果 xcrash error（内部有error）
            val xcException = tombstoneParsedParams["xcrash error"]
            // A parser internal error is only reported; the partly parsed map is still returned
            // and uploaded.
            if (xcException != null) {
                getLog().e(TAG, "crash sdk internal error: $xcException")
                CrashTrackManager.getInstance().report("err_sdk_internal_error", null, xcException)
            }
            // 事件上报
            val buildId = tombstoneParsedParams["BuildId"]
            // A missing BuildId is reported but does not stop the upload.
            if (buildId.isNullOrBlank()) {
                CrashTrackManager.getInstance().report("err_report_build_id_invalid")
            }

            return tombstoneParsedParams
        } catch (error: Throwable) {
            getLog().e(TAG, "tombstone parser throwable occurs: $logPath")
            CrashTrackManager.getInstance().report("err_parse_tombstone_error", error)
            return null
        }
    }

    protected fun deleteTombstoneExt(logPath: String?) {
        if (logPath.isNullOrEmpty()) {
            CrashTrackManager.getInstance().report("err_delete_file_path_is_empty")
            return
        }
        TombstoneManager.deleteTombstone(logPath)
    }

    fun getFileDump(logPath: String): ByteArray? {
        val file = File(logPath)
        var dumpByteArray: ByteArray? = null
        try {
            dumpByteArray = file.readFileToByteArray()
        } catch (e: Exception) {
            getLog().e(TAG, "file to byte array failed")
            CrashTrackManager.getInstance().report("err_report_file_to_byte_failed", throwable = e)
        }
        return dumpByteArray
    }

    private fun File.readFileToByteArray(): ByteArray? {
        if (!exists()) return null

        val fis = FileInputStream(this)
        // An empty file gives null rather than an empty array, so callers handle it the same as a
        // missing file.
        return if (fis.channel.size() == 0L) {
            fis.close()
            null
        } else {
            // The buffer is sized from available() and filled by a single read call.
            val buffer = ByteArray(fis.available())
            fis.read(buffer)
            fis.close()
            buffer
        }
    }

    companion object {
        private const val TAG = "BaseUploadTask"

        // 默认值
        const val DEFAULT_PARAM_VALUE = ""
        const val DEFAULT_PARAM_NUMBER = 0L

        /**
         * This shared formatter is used by both calUseDuration and parseTime, and SimpleDateFormat
         * is not thread-safe.
         */
        private val simpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH)

        //获取时间差，返回单位 毫秒
        fun calUseDuration(start: String?, crash: String?): Long {
            // mgs日志格式如下： 2022-07-29T10:07:24.353+0800
            if (start == null || crash == null) return DEFAULT_PARAM_NUMBER
            try {
                // Both values are parsed with their own zone offsets, so the difference is in real
                // milliseconds, for example 10:07:24.353+0800 minus 10:07:20.000+0800 gives 4353.
                val crashTime = simpleDateFormat.parse(crash)?.time
                val startTime = simpleDateFormat.parse(start)?.time
                // A crash time earlier than the start time gives 0, as do null or unparsable
                // input.
                return if (crashTime != null && startTime != null && crashTime >= startTime) {
                    (crashTime - startTime)
                } else {
                    0
                }
            } catch (e: ParseException) {
                e.printStackTrace()
                CrashTrackManager.getInstance().report("err_report_parse_error", e)
            }
            return 0
        }

        fun parseTime(time: String?): String {
            if (time.isNullOrEmpty()) {
                return ""
            }
            //输出Date格式 需要转换一下。
            try {
                simpleDateFormat.parse(time)?.let {
                    // The trailing Z here is a literal letter, with the zone set to GMT, so +0800
                    // input becomes UTC text, for example 2022-07-29T10:07:24.353+0800 becomes
                    // 2022-07-29T02:07:24.353Z.
                    val local = SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'", Locale.ENGLISH)
                    local.timeZone = TimeZone.getTimeZone("GMT")
                    return local.format(it)
                }
            } catch (e: ParseException) {
                e.printStackTrace()
                CrashTrackManager.getInstance().report("err_report_parse_error", e)
            }
            return ""
        }
    }

}
