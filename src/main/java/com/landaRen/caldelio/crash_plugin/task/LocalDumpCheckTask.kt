package com.landaren.caldelio.crash_plugin.task

import com.landaren.caldelio.core.common.executor
import com.landaren.caldelio.core.common.singleExecutor
import com.landaren.caldelio.crash_plugin.CrashPlugin
import com.landaren.caldelio.crash_plugin.CrashType
import com.landaren.caldelio.crash_plugin.logic.UnityMultiUploadLogic
import com.landaren.caldelio.crash_plugin.track.CrashTrackManager
import com.landaren.caldelio.log.log
import com.landaren.caldelio.utils.BaseUtils
import java.io.File
import java.util.concurrent.TimeUnit
import xcrash.TombstoneManager

class LocalDumpCheckTask(
    private val plugin: CrashPlugin
) : Runnable {

    companion object {
        private const val TAG = "LocalDumpCheckTask"
        private const val OLDER_LIMIT_SIZE = 10
        private const val FILE_MAXIMUM_SIZE = 10 * 1024 * 1024L // 10M

        /**
         * Runs once after the given delay in milliseconds; it does not repeat by itself.
         */
        fun startLocalDumpCheckTask(plugin: CrashPlugin, time: Long) {
            executor.schedule(
                LocalDumpCheckTask(plugin),
                time,
                TimeUnit.MILLISECONDS
            )
        }
    }

    override fun run() {
        log.i(
            TAG,
            "DumpCheckTask start,  running on thread: [${Thread.currentThread().name}]"
        )

        // Any throwable is caught so that a failed scan cannot break the shared scheduled
        // executor.
        try {
            uploadLocalDump()
        } catch (e: Throwable) {
            e.printStackTrace()
            CrashTrackManager.instance.report("err_local_dump_check_root_task", e)
        }
    }

    private fun uploadLocalDump() {
        val files = TombstoneManager.getAllTombstones()
        if (files.isEmpty()) {
            log.i(TAG, "local tombstones file is empty, skip task")
            return
        }

        // 如果文件过多，删除旧的tombstone文件
        var filesWithDeleteOlder = deleteOlderFileIfNeed(files)
        // 移除过大的文件
        filesWithDeleteOlder = deleteOverLimitSizeFile(filesWithDeleteOlder)

        // 按照时间从新到旧上报
        filesWithDeleteOlder.reverse()

        // 刷新本地缓存
        updateCrashRecord()

        // Native
        for (file in filesWithDeleteOlder) {
            if (TombstoneManager.isNativeCrash(file)) {
                val task = CrashUploadTask(
                    plugin,
                    file.absolutePath,
                    null,
                    CrashType.NATIVE,
                    true,
                    null
                )
                // Every task goes to one single-thread executor, so uploads run one at a time: all
                // native first, then Java, then ANR, each newest first.
                singleExecutor.submit(task)
            }
        }
        // Java
        for (file in filesWithDeleteOlder) {
            if (TombstoneManager.isJavaCrash(file)) {
                val task = CrashUploadTask(
                    plugin,
                    file.absolutePath,
                    null,
                    CrashType.JAVA,
                    true,
                    null
                )
                singleExecutor.submit(task)
            }
        }
        // ANR
        for (file in filesWithDeleteOlder) {
            if (TombstoneManager.isAnr(file)) {
                val task = AnrUploadTask(
                    plugin,
                    file.absolutePath,
                    null,
                    CrashType.ANR,
                    null
                )
                singleExecutor.submit(task)
            }
        }
    }

    private fun updateCrashRecord() {
        if (plugin.getCrashACCConfig()?.enableUnityDoubleUploadLogic == true) {
            try {
                val crashRecord = BaseUtils.getCustomSPImpl("crash_record")
                // Keeps the ten entries with the largest numeric values. With 14 entries, the four
                // smallest are removed. Entries whose value cannot be parsed as a Long are neither
                // kept in the list nor removed.
                if (crashRecord != null && crashRecord.all.size > UnityMultiUploadLogic.LENGTH_UNITY_CRASH_RECORD) {
                    val list: ArrayList<Pair<String, Long>> = arrayListOf()
                    crashRecord.all.entries.forEach {
                        runCatching {
                            list.add(Pair(it.key, it.value.toString().toLong()))
                        }
                    }
                    if (list.size > 1) {
                        list.sortByDescending { it.second }
                    }
                    // Safe because the list was reached only with more than ten stored entries; if
                    // parsing drops the list below ten, subList throws and the catch below ends
                    // the pruning.
                    list.subList(UnityMultiUploadLogic.LENGTH_UNITY_CRASH_RECORD, list.size).forEach {
                        log.i(TAG, "updateCrashRecord remove: $it")
                        crashRecord.edit().remove(it.first).apply()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun deleteOlderFileIfNeed(files: Array<File>): MutableList<File> {
        val resultList = files.toMutableList()
        log.d(TAG, "Tombstone file size = ${files.size}")
        if (files.size > OLDER_LIMIT_SIZE) {
            CrashTrackManager.instance.report("err_file_count_out_of_limit")
            // With 13 files and a limit of 10, the first 3 are deleted and the other 10 are
            // returned.
            var deleteNum = files.size - OLDER_LIMIT_SIZE
            val iterator = resultList.listIterator()
            try {
                while (deleteNum > 0 && iterator.hasNext()) {
                    TombstoneManager.deleteTombstone(iterator.next())
                    iterator.remove()
                    deleteNum--
                }
            } catch (e: Exception) {
                // An exception stops the loop, and any files not yet deleted stay in the list.
                log.e(TAG, "deleteOlderFileIfNeed failed", e)
            }
        }
        return resultList
    }

    private fun deleteOverLimitSizeFile(files: List<File>): MutableList<File> {
        val resultList = files.toMutableList()
        val iterator = resultList.listIterator()
        while (iterator.hasNext()) {
            val file = iterator.next()
            try {
                val size = file.length()
                // Non-strict and evaluates both sides; length() is 0 for a path that does not
                // exist, so such entries are kept.
                if (file.isFile and (size > FILE_MAXIMUM_SIZE)) {
                    log.w(
                        TAG,
                        "find over size file，delete it : size: $size, path: ${file.absolutePath}"
                    )
                    TombstoneManager.deleteTombstone(file)
                    CrashTrackManager.instance.report("err_file_size_out_of_limit")
                    iterator.remove()
                }
            } catch (e: Exception) {
                log.e(TAG, "deleteOverLimitSizeFile failed", e)
            }
        }
        return resultList
    }
}
