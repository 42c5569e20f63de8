package com.landaRen.sdk.inner.localremote

import android.content.SharedPreferences
import com.landaren.platform.utilities.JsonHelper
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
// Kt_Ext_Object_Begin_2
internal class SharedPreferencesDelegate<T>(
    val prefs: SharedPreferences,
    val key: String,
    val defaultValue: T,
) : ReadWriteProperty<Any?, T> {

    /**
     * The type is picked from defaultValue rather than from T, so a null default lands in the JSON
     * branch and fails on the !! there.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return when (defaultValue) {
            is String -> prefs.getString(key, defaultValue)
            is Int -> prefs.getInt(key, defaultValue)
            is Boolean -> prefs.getBoolean(key, defaultValue)
            is Float -> prefs.getFloat(key, defaultValue)
            is Long -> prefs.getLong(key, defaultValue)
            else -> {
                // Any type that is not a SharedPreferences primitive is stored as a JSON string
                // and parsed back as the default's runtime class.
                JsonHelper.fromJSON(prefs.getString(key, ""), defaultValue!!::class.java)
            }
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // The edit is written with apply(), which saves asynchronously, so a crash right after
        // setValue can lose the write.
        prefs.edit().apply {
            when (value) {
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                is Long -> putLong(key, value)
                else -> {
                    putString(key, JsonHelper.toJSONString(value))
                }
            }
        }.apply()
    }
}
// Kt_Ext_Object_End_2
