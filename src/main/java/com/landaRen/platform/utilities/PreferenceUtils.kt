package com.landaren.platform.utilities

import android.content.Context

/**
 * Every call reopens the named preferences file in private mode; writes through commit block until
 * the data is on disk and return whether that succeeded.
 */
object PreferenceUtils {
    fun saveString(context: Context, spName: String, key: String, value: String): Boolean {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        return sp.edit().putString(key, value).commit()
    }

    fun getString(context: Context, spName: String, key: String): String? {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        // A missing key yields an empty string rather than null, so callers cannot tell absent
        // from stored empty.
        return sp.getString(key, "")
    }

    fun removeString(context: Context, spName: String, key: String): Boolean {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        return sp.edit().remove(key).commit()
    }

    fun saveLong(context: Context, spName: String, key: String, value: Long): Boolean {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE)
            .edit()
            .putLong(key, value)
            .commit()
    }

    /**
     * Returns -1 when the key is absent, so a stored -1 is indistinguishable from a missing value.
     */
    fun getLong(context: Context, spName: String, key: String): Long {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE)
            .getLong(key, -1)
    }

    fun saveBoolean(context: Context, spName: String, key: String, value: Boolean): Boolean {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(key, value)
            .commit()
    }

    fun getBoolean(context: Context, spName: String, key: String): Boolean {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE)
            .getBoolean(key, false)
    }

    fun saveInt(context: Context, spName: String, key: String, value: Int): Boolean {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE)
            .edit()
            .putInt(key, value)
            .commit()
    }

    /**
     * Returns -1 when the key is absent, matching getLong; a stored -1 reads the same as missing.
     */
    fun getInt(context: Context, spName: String, key: String): Int {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE)
            .getInt(key, -1)
    }

    /**
     * Uses apply, so the clear is written asynchronously and no success result is reported, unlike
     * the save methods.
     */
    fun clear(context: Context, spName: String) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
    }

    fun containsKey(context: Context, spName: String, key: String): Boolean {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).contains(key)
    }

    /**
     * Asynchronous removal with no result; removeString is the blocking variant that reports
     * success.
     */
    fun remove(context: Context, spName: String, key: String) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().remove(key).apply()
    }
}
