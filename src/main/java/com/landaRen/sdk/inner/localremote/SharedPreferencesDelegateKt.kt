@file:JvmName("SharedPreferencesDelegateKt")

package com.landaRen.sdk.inner.localremote

import android.content.SharedPreferences

// Kt_Ext_Object_Begin_3
internal fun <T> SharedPreferences.delegate(key: String, defaultValue: T): SharedPreferencesDelegate<T> {
    // Creates a fresh delegate on every call, with no caching, and only holds on to the prefs
    // instance, key and default.
    return SharedPreferencesDelegate(this, key, defaultValue)
}
// Kt_Ext_Object_End_3
