package com.landaren.combo.module.apm.tools

import com.google.gson.Gson
import org.json.JSONObject
import java.lang.reflect.Type

internal object JSONHelper {
    private val gson: Gson by lazy {
        Gson()
    }

    fun toJSONString(any: Any?): String {
        // A null input yields an empty string, not the JSON literal "null".
        if (any == null) return ""
        return gson.toJson(any)

    }

    fun <T> fromJSON(jsonString: String, clazz: Class<T>): T? {
        return try {
            // Any parse failure, including malformed JSON, is turned into a null result instead of
            // an exception.
            gson.fromJson<T>(jsonString, clazz)
        } catch (ex: Exception) {
            null
        }
    }

    fun <T> fromJSON(jsonString: String, typeOfT: Type): T? {
        return try {
            gson.fromJson<T>(jsonString, typeOfT)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Never throws: null input or any conversion failure gives an empty JSONObject.
     */
    fun obj2JSONObject(obj: Any?): JSONObject {
        return if (obj == null) {
            JSONObject()
        } else {
            try {
                JSONObject(toJSONString(obj))
            } catch (ex: Exception) {
                JSONObject()
            }
        }
    }


}
