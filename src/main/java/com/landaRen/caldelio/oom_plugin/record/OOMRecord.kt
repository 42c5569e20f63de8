package com.landaren.caldelio.oom_plugin.record

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.landaren.caldelio.utils.LimitQueue
import com.landaren.caldelio.utils.getLocalTimestamp
import org.json.JSONObject

/**
 * One out-of-memory record, serialized to and from JSON by Gson using its private field names.
 */
class OOMRecord {
    companion object {
        /**
         * The header placed in front of uploaded logcat text.
         */
        const val OOMInfo = "OOMInfo:\n"
        private const val OOMInfoCollectSize = 10
        /**
         * Returns null when the content cannot be parsed.
         */
        fun get(content: String): OOMRecord? {
            try {
                return Gson().fromJson(content, object : TypeToken<OOMRecord>() {}.type)
            } catch (e: Throwable) {
                Log.e("BaseUtils", "Throwable:$e")
            }
            return null
        }
    }

    private var reportId = ""
    private var lifecycleId = ""
    private var stage = true
    private var isAccurateOOM = false
    private var maxOOMScore = 0
    private var maxOOMScoreOccurTime = ""
    /**
     * Keeps at most 10 samples, the size passed to LimitQueue.
     */
    private val memoryInfoCollect = LimitQueue<JSONObject>(OOMInfoCollectSize)

    fun setReportId(reportId: String): OOMRecord {
        this.reportId = reportId
        return this
    }

    fun getReportId(): String {
        return reportId
    }

    fun setLifecycleId(lifecycleId: String): OOMRecord {
        this.lifecycleId = lifecycleId
        return this
    }

    fun getLifecycleId(): String {
        return lifecycleId
    }

    fun setAccurateOOM(accurateOOM: Boolean): OOMRecord {
        this.isAccurateOOM = accurateOOM
        return this
    }

    fun getIsAccurateOOM(): Boolean {
        return isAccurateOOM
    }

    fun setStage(stage: Boolean): OOMRecord {
        this.stage = stage
        return this
    }

    fun getStage(): Boolean {
        return stage
    }

    /**
     * Also stamps the current local time, so every call moves maxOOMScoreOccurTime.
     */
    fun setMaxOOMScore(maxOOMScore: Int): OOMRecord {
        this.maxOOMScore = maxOOMScore
        this.maxOOMScoreOccurTime = getLocalTimestamp()
        return this
    }

    fun getMaxOOMScore(): Int {
        return maxOOMScore
    }

    /**
     * The score is stored as a string, for example 900 becomes "900".
     */
    fun offerOOMInfo(score: Int, totalPss: String) {
        val memoryInfo = JSONObject()
        memoryInfo.put("OccurTime", getLocalTimestamp())
        memoryInfo.put("OOMScore", "" + score)
        memoryInfo.put("TotalPss", totalPss)
        memoryInfoCollect.offer(memoryInfo)
    }

    /**
     * Returns null instead of throwing when serialization fails.
     */
    fun toContent(): String? {
        try {
            return Gson().toJson(this, object : TypeToken<OOMRecord>() {}.type)
        } catch (e: Throwable) {
            Log.e("BaseUtils", "Throwable:$e")
        }
        return null
    }
}
