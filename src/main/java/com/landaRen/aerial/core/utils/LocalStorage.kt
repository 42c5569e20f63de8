package com.landaren.aerial.core.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's own preferences, one file per app id; reads before init give the default.
 */
object LocalStorage {

    private var sp: SharedPreferences? = null

    fun init(context: Context, appId: String) {
        sp = context.getSharedPreferences("aerial_sp_$appId", Context.MODE_PRIVATE)
    }

    fun getInt(key: String, default: Int): Int {
        return sp?.getInt(key, default) ?: default
    }

    fun saveInt(key: String, value: Int) {
        sp?.edit()?.putInt(key, value)?.apply()
    }
}
