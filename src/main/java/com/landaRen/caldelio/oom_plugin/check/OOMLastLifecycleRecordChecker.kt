package com.landaren.caldelio.oom_plugin.check

import android.util.Log
import com.landaren.caldelio.oom_plugin.record.OOMRecord
import com.landaren.caldelio.oom_plugin.util.OOMUtil

internal class OOMLastLifecycleRecordChecker(private val OOMDir: String) {
    fun updateLastLifecycleOOMRecord(
        lastLifecycleId: String,
        isAccurateOOM: Boolean,
        lastStage: Boolean
    ): Unit? {
        return try {
            // The record path is a plain concatenation, so OOMDir must already end with a path
            // separator.
            val recordFileName = OOMDir + lastLifecycleId + ".oom"
            OOMUtil.readFile(recordFileName)?.let {
                val record = OOMRecord.get(it)
                // Any null in the chain (unparsable record or failed setter) skips the write and
                // leaves the file unchanged.
                record?.setAccurateOOM(isAccurateOOM)?.setStage(lastStage)?.toContent()
                    ?.let { newContent ->
                        OOMUtil.writeFile(recordFileName, newContent)
                    }
            }
        } catch (e: Throwable) {
            // Returns null on any failure; callers cannot tell a missing file from a thrown error.
            Log.e("BaseUtils", "Throwable:$e")
            null
        }
    }
}
