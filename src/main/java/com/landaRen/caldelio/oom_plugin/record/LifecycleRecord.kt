package com.landaren.caldelio.oom_plugin.record

import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Persists the last lifecycle state as a single JSON string in SharedPreferences. Gson maps the
 * private fields by name, so renaming them loses existing stored data.
 */
class LifecycleRecord {
    companion object {
        private const val OOM_LIFE_CYCLE_RECORD = "OOMLifecycleRecord"
        /**
         * A null SharedPreferences or a parse failure is logged rather than thrown.
         */
        fun get(sp: SharedPreferences?): LifecycleRecord {
            val record = LifecycleRecord()
            try {
                return Gson().fromJson(
                    sp?.getString(OOM_LIFE_CYCLE_RECORD, ""),
                    object : TypeToken<LifecycleRecord>() {}.type
                )
            } catch (e: Throwable) {
                Log.e("BaseUtils", "Throwable:$e")
            }
            return record
        }
    }

    private var lastLifecycleId = ""
    /**
     * Long.MAX_VALUE marks that no install time has been recorded yet.
     */
    private var lastInstallTimestamp = Long.MAX_VALUE
    private var lastStage = true

    fun setLastLifecycleId(lifecycleId: String): LifecycleRecord {
        lastLifecycleId = lifecycleId
        return this
    }

    fun getLastLifecycleId(): String {
        return lastLifecycleId
    }

    fun setLastInstallTimestamp(installTimestamp: Long): LifecycleRecord {
        lastInstallTimestamp = installTimestamp
        return this
    }

    fun getLastInstallTimestamp(): Long {
        return lastInstallTimestamp
    }

    fun setLastStage(stage: Boolean): LifecycleRecord {
        lastStage = stage
        return this
    }

    fun getLastStage(): Boolean {
        return lastStage
    }

    /**
     * Writes with apply(), so the save is asynchronous and failures are only logged.
     */
    fun update(sp: SharedPreferences?) {
        try {
            sp?.edit()?.putString(OOM_LIFE_CYCLE_RECORD, Gson().toJson(this, object : TypeToken<LifecycleRecord>() {}.type))?.apply()
        } catch (e: Throwable) {
            Log.e("BaseUtils", "Throwable:$e")
        }
    }
}
