package com.landaren.sdk.payplatform.utils

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

internal object GsonUtils {

    internal val gson: Gson = Gson()

    //  将Object对象转成json字符串

    fun toString(`object`: Any?): String {
        // On a serialization failure the result is an empty string, never null.
        var gsonString = ""
        try {
            gson.toJson(`object`)?.let { gsonString = it }
        } catch (e: Exception) {
        }

        return gsonString
    }

    // 将json字符串转成对象

    fun <T> toBean(gsonString: String?, cls: Class<T>?): T? {
        // Logs the full input at debug level, so payload content reaches logcat when debug logging
        // is on.
        LasionLog.d("Start parsing json " + gsonString)
        var t: T? = null
        try {
            t = gson.fromJson(gsonString, cls)
        } catch (e: Exception) {
            LasionLog.d("Error parsing json " + gsonString + ", msg:" + e.message)
        }

        return t
    }

    // 将json字符串转成对象
    inline fun <reified T> toBean(json: String): T? {
        LasionLog.d("Start parsing json " + json)
        var t: T? = null
        try {
            // T is reified, so the token carries the caller's concrete type for Gson.
            var type = object : TypeToken<T>() {}.type
            t = gson.fromJson(json, type)
        } catch (e: Exception) {
            LasionLog.d("Error parsing json " + json + " , msg:" + e.message)
            e.printStackTrace()
        }

        return t
    }

    /**
     * 将json字符串转成对象 list
     */
    fun <T> toList(json: String?, clazz: Class<T>?): MutableList<T> {
        // Any parse error, including a non-array or null input, yields an empty list, or the items
        // read before the failure.
        val mList: MutableList<T> = mutableListOf()
        try {
            val parser = JsonParser.parseString(json).asJsonArray
            for (jsonElement in parser) {
                // Creates a new Gson per element instead of reusing the shared instance.
                mList.add(Gson().fromJson(jsonElement, clazz))
            }
        } catch (e: Exception) {
            LasionLog.d("Error parsing json list " + json + " , msg:" + e.message)
        }
        return mList
    }
}
