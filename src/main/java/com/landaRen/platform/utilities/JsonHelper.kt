package com.landaren.platform.utilities

import com.google.gson.Gson
import com.google.gson.JsonParser

import java.util.ArrayList

object JsonHelper {

    private val gson: Gson by lazy { Gson() }

    /**
     * Returns "" for null input or if serialization fails, so callers cannot tell those cases
     * apart.
     */
    fun toJSONString(any: Any?): String {
        if(any == null) {
            return ""
        }
        return try {
            gson.toJson(any)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * A null or empty input makes Gson return null instead of throwing.
     */
    fun <T> fromJSON(jsonString: String?, clazz: Class<T>): T? {
        return try {
            gson.fromJson(jsonString, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    fun <T> toMaps(jsonString: String): Map<String, T>? {
        return try {
            Gson().fromJson(jsonString, GsonTypeToken().type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * On malformed input, the items parsed before the error are kept; a non-array input gives an
     * empty list.
     */
    fun <T> toList(jsonString: String, clazz: Class<T>): List<T> {
        val list: ArrayList<T> = ArrayList()
        try {
           val array = JsonParser.parseString(jsonString).asJsonArray
            array.forEach {
                list.add(Gson().fromJson(it, clazz))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }
}
