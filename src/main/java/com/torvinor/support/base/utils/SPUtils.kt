package com.torvinor.support.base.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import java.util.Collections

/**
 * 封装 sp 工具类
 *
 */
class SPUtils private constructor(context: Context, spName: String) {

    /**
     * Opened once in init under MODE_PRIVATE and reused by every accessor, so all calls on one
     * instance share the same preference file.
     */
    private val sp: SharedPreferences

    fun put(key: String, value: String) {
        // When a patch director is installed and claims slot 0, the patched body runs instead and
        // the local write is skipped. Every method owns a fixed slot number, and these must stay
        // unique and unchanged, or a patch would route to the wrong method.
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, key, value)
            return
        }

        // apply() updates memory at once and writes to disk asynchronously, so a read right after
        // put sees the new value even before it is saved.
        sp.edit().putString(key, value).apply()
    }

    /**
     * The default is returned only when the key is absent. Storing a different type under the same
     * key makes the platform getter throw ClassCastException.
     */
    fun getString(key: String, defaultValue: String = ""): String? {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, key, defaultValue) as String?
        } else sp.getString(key, defaultValue)

    }

    fun put(key: String, value: Int) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, key, value)
            return
        }

        sp.edit().putInt(key, value).apply()
    }

    /**
     * A missing key yields -1, so a stored -1 cannot be told apart from an absent key without
     * contains().
     */
    fun getInt(key: String, defaultValue: Int = -1): Int {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, this, key, defaultValue) as Int
        } else sp.getInt(key, defaultValue)

    }

    fun put(key: String, value: Long) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, this, key, value)
            return
        }

        sp.edit().putLong(key, value).apply()
    }

    fun getLong(key: String, defaultValue: Long = -1): Long {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, this, key, defaultValue) as Long
        } else sp.getLong(key, defaultValue)

    }

    fun put(key: String, value: Float) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            runtimeDirector.invocationDispatch(6, this, key, value)
            return
        }

        sp.edit().putFloat(key, value).apply()
    }

    fun getFloat(key: String, defaultValue: Float = -1f): Float {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            runtimeDirector.invocationDispatch(7, this, key, defaultValue) as Float
        } else sp.getFloat(key, defaultValue)

    }

    fun put(key: String, value: Boolean) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            runtimeDirector.invocationDispatch(8, this, key, value)
            return
        }

        sp.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            runtimeDirector.invocationDispatch(9, this, key, defaultValue) as Boolean
        } else sp.getBoolean(key, defaultValue)

    }

    fun put(key: String, values: Set<String>) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
            runtimeDirector.invocationDispatch(10, this, key, values)
            return
        }

        sp.edit().putStringSet(key, values).apply()
    }

    /**
     * The platform returns its own stored set, so callers must not modify it and should copy it
     * before editing.
     */
    fun getStringSet(key: String, defaultValue: Set<String> = Collections.emptySet()): Set<String>? {
        val runtimeDirector = m__m
        @Suppress("UNCHECKED_CAST")
        return if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
            runtimeDirector.invocationDispatch(11, this, key, defaultValue) as Set<String>?
        } else sp.getStringSet(key, defaultValue)

    }

    /**
     * This is read fresh on every access, so it reflects pending apply() writes.
     */
    val all: Map<String, *>
        get() {
            val runtimeDirector = m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(12)) {
                runtimeDirector.invocationDispatch(12, this, *ArrayHelper.EMPTY) as Map<String, *>
            } else sp.all

        }

    fun remove(key: String) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {
            runtimeDirector.invocationDispatch(13, this, key)
            return
        }

        sp.edit().remove(key).apply()
    }

    operator fun contains(key: String): Boolean {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(14)) {
            runtimeDirector.invocationDispatch(14, this, key) as Boolean
        } else sp.contains(key)

    }

    fun clear() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(15)) {
            runtimeDirector.invocationDispatch(15, this, *ArrayHelper.EMPTY)
            return
        }

        // clear() removes every key in this file, including keys written by other users of the
        // same name through getInstance.
        sp.edit().clear().apply()
    }

    init {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
    }

    /**
     * This delegates to the two-argument overload with the same default, so both paths go through
     * slot 1 as well as slot 16.
     */
    fun getString(key: String): String? {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(16)) {
            runtimeDirector.invocationDispatch(16, this, key) as String?
        } else getString(key, "")

    }

    fun getInt(key: String): Int {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(17)) {
            runtimeDirector.invocationDispatch(17, this, key) as Int
        } else getInt(key, -1)

    }

    fun getLong(key: String): Long {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(18)) {
            runtimeDirector.invocationDispatch(18, this, key) as Long
        } else getLong(key, -1L)

    }

    fun getFloat(key: String): Float {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(19)) {
            runtimeDirector.invocationDispatch(19, this, key) as Float
        } else getFloat(key, -1F)

    }

    fun getBoolean(key: String): Boolean {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(20)) {
            runtimeDirector.invocationDispatch(20, this, key) as Boolean
        } else getBoolean(key, false)

    }

    fun getStringSet(key: String): Set<String>? {
        val runtimeDirector = m__m
        @Suppress("UNCHECKED_CAST")
        return if (runtimeDirector != null && runtimeDirector.isRedirect(21)) {
            runtimeDirector.invocationDispatch(21, this, key) as Set<String>?
        } else getStringSet(key, Collections.emptySet())

    }

    companion object {
        // Hotfix dispatch hooks, looked up by the patch runtime
        @JvmField
        var m__m: RuntimeDirector? = null

        @JvmField
        var companionDirector: RuntimeDirector? = null

        /**
         * The cache is keyed by file name, so repeated getInstance calls with one name share a
         * single SPUtils instance.
         */
        private val sSPMap = HashMap<String, SPUtils>()

        /**
         * 获取SharedPreferences封装实例
         */
        fun getInstance(context: Context, spName: String = "miHoYoSDK"): SPUtils {
            var spName = spName
            val runtimeDirector = companionDirector
            if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                // The companion has its own director and slot numbering, separate from the
                // instance-level m__m slots.
                return runtimeDirector.invocationDispatch(0, this, context, spName) as SPUtils
            }

            // An empty name falls back to the default file, so "" and "miHoYoSDK" resolve to the
            // same cached instance.
            if (TextUtils.isEmpty(spName)) {
                spName = "miHoYoSDK"
            }
            var spUtils = sSPMap[spName]
            if (spUtils == null) {
                // Only the first caller's context is kept for a given name; contexts passed on
                // later calls with that name are ignored.
                spUtils = SPUtils(context, spName)
                sSPMap[spName] = spUtils
            }
            return spUtils
        }

    }
}
