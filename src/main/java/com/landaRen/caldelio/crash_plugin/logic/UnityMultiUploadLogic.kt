package com.landaren.caldelio.crash_plugin.logic

import android.content.SharedPreferences
import com.landaren.caldelio.crash_plugin.track.CrashTrackManager
import com.landaren.caldelio.log.getLog
import com.landaren.caldelio.utils.BaseUtils
import xcrash.TombstoneManager
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * <p> Description: Unity Special multi native crash upload succeed logic
 *
 * 记录格式：key: crashType_startTime(秒), value: crashTime(秒)
 */
object UnityMultiUploadLogic {
    private const val TAG = "UnityMultiUploadLogic"
    private const val KEY_NATIVE = "native"
    private const val KEY_JAVA = "java"

    const val KEY_UNITY_CRASH_RECORD = "crash_record"

    // crash_record 中保留的记录条数
    const val LENGTH_UNITY_CRASH_RECORD = 10

    // return true -> this is special case, must return this time upload

    /**
     * 先记录本次 crash 的 crashType、startTime、crashTime，当 crashType 是 java 时才做特殊处理
     * 判断 java stacktrace 里面是否是 native 转成的 java crash
     * 处理逻辑：
     *      1. 记录 key: crashType_startTime, value: crashTime
     *      2. 重启上报时检测 native_startTime 是否已记录，如果是则删除这一次的 tombstone
     *  注意，本文件不处理sp的clear工作
     **/
    fun doUnityMultiUploadLogic(logPath: String, parsedMap: Map<String, String>, isReStartUpload: Boolean): Boolean {
        // Both timestamps are cut to whole seconds, so a java record and a native record of the
        // same launch share the same key suffix even when their milliseconds differ.
        val javaTime = parseSecondTime(parsedMap["Start time"])
        val nativeTime = parseSecondTime(parsedMap["Crash time"])
        val crashType = parsedMap["Crash type"]
        // 无效 time
        if (javaTime == -1L || nativeTime == -1L) return false

        // shared preference 记录 sync 后的记录，用于第二次调用restart时做处理【同一个crash的 native && java】
        // 拿到 sp
        val spWrapper: SharedPreferences? = BaseUtils.getCustomSPImpl(KEY_UNITY_CRASH_RECORD)

        // Every valid crash is recorded, java or not, so a later restart upload can look up a
        // native record under this start time; this object never clears the store.
        spWrapper?.let {
            getLog().i(
                    TAG,
                    "doUnityMultiUploadLogic: sava crashType: ${crashType}, startTime: ${javaTime}, crashTime: ${nativeTime}"
            )
            // 按照(crashType_javaTime: nativeTime)的KV格式进行记录
            spWrapper.edit().putString("${crashType}_${javaTime}", nativeTime.toString())
                    .apply()
        }

        // 只有 crashType 为 java 时，才做处理
        if (crashType != KEY_JAVA) return false

        val javaStack = parsedMap["java stacktrace"]
        if (javaStack.isNullOrEmpty()) return false

        val isNativeToJava = checkIsNativeToJava(javaStack)

        // 不是重启时的上报
        if (!isReStartUpload) {
            // 崩溃时跳过 native 转成的 java crash 上报
            if (isNativeToJava) {
                getLog().w(TAG, "doUnityMultiUploadLogic: this crash is Unity special logic (native cover to java) , skip this upload when crashing")
                // Returning true tells the caller to skip this upload; the tombstone is kept so
                // the restart pass can examine it again.
                return true
            }
            return false
        }
        // On restart, a java crash is only treated as a duplicate when it looks like a converted
        // signal and a native record with the same start second exists.
        if (!isNativeToJava || !checkIsSameTime(javaTime)) {
            // 不停止当前上报
            getLog().i(TAG, "doUnityMultiUploadLogic: nothing happened")
            return false
        }

        getLog().w(TAG, "doUnityMultiUploadLogic: find double case, delete this tombstones ${logPath}")
        // Only the java copy is deleted; the native tombstone of the same launch stays and is
        // uploaded on its own.
        TombstoneManager.deleteTombstone(logPath)
        CrashTrackManager.getInstance().report("err_delete_unity_multi_crash")

        return true
    }

    /**
     * 检查是否是 native to java 的时间特殊逻辑 （是否碰撞）
     **/
    private fun checkIsSameTime(javaTime: Long): Boolean {
        // This reads the same store that doUnityMultiUploadLogic writes, named by its literal
        // value instead of KEY_UNITY_CRASH_RECORD.
        val spWrapper: SharedPreferences? = BaseUtils.getCustomSPImpl("crash_record")

        spWrapper?.let {
            // The match is on start time only, so any native crash recorded for a launch starting
            // in that second counts as the pair.
            if (it.contains("${KEY_NATIVE}_${javaTime}")) {
                return true
            }
        }

        return false
    }

    /**
     * 是否是 native without java crash 逻辑
     **/
    private fun checkIsNativeToJava(javaStack: String): Boolean {
        // native without java crash
        // 判断是否是signal异常
        // SIGABRT
        // SIGBUS
        // SIGFPE
        // SIGILL
        // SIGSEGV
        // SIGTRAP
        // SIGSYS
        // SIGSTKFLT
        return javaStack.contains("signal") &&
                (javaStack.contains("SIGABRT") ||
                javaStack.contains("SIGBUS") ||
                javaStack.contains("SIGFPE") ||
                javaStack.contains("SIGILL") ||
                javaStack.contains("SIGSEGV") ||
                javaStack.contains("SIGTRAP") ||
                javaStack.contains("SIGSYS") ||
                javaStack.contains("SIGSTKFLT"))
    }

    /**
     * 转换为秒级别的时间戳
     * 需要先把这个转换成Date，然后转换为 秒级时间戳，不然没办法比较
     **/
    private fun parseSecondTime(time: String?): Long {
        time ?: return -1

        // A new formatter is built on every call because SimpleDateFormat is not thread-safe.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH)
        try {
            sdf.parse(time)?.let {
                val oldTime = it.time
                // Milliseconds are divided down to seconds, for example 1659060444353 becomes
                // 1659060444.
                return oldTime / 1000
            }
        } catch (e: ParseException) {
            e.printStackTrace()
            CrashTrackManager.getInstance().report("err_report_parse_error", e)
        }
        // A return of -1 stands for a null, unparsable or null-parsed time, and the caller then
        // skips all record keeping.
        return -1L
    }
}
