package com.landaren.aerial.core.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object GsonUtil {

    @JvmField
    val gson = Gson()

    @JvmStatic
    inline fun <reified T> castToType(jsonString: String) = try {
        gson.fromJson<T>(jsonString, T::class.java)
    } catch (throwable: Exception) {
        LogUtil.e("exception when cast type with $jsonString")
        null
    }

    @JvmStatic
    inline fun <reified T> castToList(jsonString: String) = try {
        // Gson returns null for an empty or "null" input, which is mapped to an empty list just
        // like a parse failure.
        gson.fromJson<List<T>>(jsonString, object : TypeToken<List<T>>() {}.type)
            ?: emptyList()
    } catch (throwable: Exception) {
        LogUtil.e("exception when castToList with $jsonString")
        emptyList<T>()
    }

    @JvmStatic
    inline fun <reified T, reified R> castToMap(jsonString: String) = try {
        gson.fromJson<Map<T, R>>(jsonString, object : TypeToken<Map<T, R>>() {}.type)
            ?: emptyMap()
    } catch (throwable: Exception) {
        LogUtil.e("exception when castToMap with $jsonString")
        emptyMap<T, R>()
    }

    @JvmStatic
    fun toJsonString(target: Any?) = try {
        gson.toJson(target)
    } catch (throwable: Exception) {
        null
    } ?: ""

}
