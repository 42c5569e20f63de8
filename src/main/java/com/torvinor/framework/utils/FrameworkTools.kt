package com.torvinor.framework.utils

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils

import com.torvinor.framework.base.SDKConfig

import org.json.JSONException
import org.json.JSONObject

object FrameworkTools {
    /**
     * String toBoolean 转换
     */
    fun stringToBoolSafely(value: String?, defaultValue: Boolean): Boolean {
        var result = defaultValue
        if (TextUtils.isEmpty(value)) return result
        try {
            // String.toBoolean never throws: only "true", ignoring case, gives true, so "yes" or
            // "1" gives false, not the default.
            result = value!!.toBoolean()
        } catch (e: Exception) {
            ComboLog.w("string to bool error", e)
        }
        return result
    }

    /**
     * String toInt 转换
     */
    fun stringToIntSafely(value: String?, defaultValue: Int): Int {
        var result = defaultValue
        if (TextUtils.isEmpty(value)) return result
        try {
            // A non-numeric or out-of-range value such as "abc" or "3000000000" throws, so the
            // default is returned.
            result = value!!.toInt()
        } catch (e: Exception) {
            ComboLog.w("string to int error", e)
        }
        return result
    }

    /**
     * 将json字符串转换为Map
     */
    fun jsonToMapSafety(params: String?): Map<String, Any?> {
        val map = HashMap<String, Any?>()
        try {
            val json = JSONObject(params)
            val iterator = json.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                map[key] = json.opt(key)
            }
        } catch (e: JSONException) {
            ComboLog.w("jsonToMapSafety error!", e)
        }
        return map
    }

    /**
     * 获取SDK版本，如果在manifest不配置，默认返回1.0.0
     */
    fun getSdkVersion(
        context: Context =
            SDKConfig.getInstance().activity,
        defaultVersion: String = "1.0.0"
    ): String {
        var result: String? = defaultVersion
        try {
            val packageManager = context.packageManager
            val applicationInfo =
                packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
            val metaData = applicationInfo.metaData
            // Falls back to the default when metaData is absent, the key is missing, or the value
            // is not stored as a string.
            result = metaData?.getString("COMBO_SDK_VERSION", defaultVersion) ?: defaultVersion
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return result!!
    }

    private fun getMapIntValueSafety(
        params: Map<String, Any?>?,
        key: String
    ): Int {
        var result = 0
        if (params != null) {
            val value = params[key]
            if (value != null) {
                // A non-numeric value throws NumberFormatException here; only a null map or a
                // missing key gives 0.
                result = value.toString().toInt()
            }
        }
        return result
    }
}
