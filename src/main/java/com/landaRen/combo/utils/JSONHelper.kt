package com.landaren.combo.utils

import com.google.gson.Gson
import com.landaren.combo.log.ILogger
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import java.lang.reflect.Type

import org.json.JSONObject

object JSONHelper {
    @JvmField
    var m__m: RuntimeDirector? = null

    /**
     * Both lazies are created on first use, so loading this object costs no Gson or logger setup.
     */
    private val loggerLazy = lazy<ILogger> { LoggerProvider.createLogger() }
    private val gsonLazy = lazy { Gson() }

    private fun getLogger(): ILogger {
        val director = m__m
        if (director != null && director.isRedirect(0)) {
            return director.invocationDispatch(0, this, *ArrayHelper.EMPTY) as ILogger
        }
        return loggerLazy.value
    }

    private fun getGson(): Gson {
        val director = m__m
        if (director != null && director.isRedirect(1)) {
            return director.invocationDispatch(1, this, *ArrayHelper.EMPTY) as Gson
        }
        return gsonLazy.value
    }

    fun toJSONString(any: Any?): String {
        val director = m__m
        if (director != null && director.isRedirect(2)) {
            return director.invocationDispatch(2, this, any) as String
        }
        // Null maps to "" rather than the JSON literal "null".
        if (any == null) {
            return ""
        }
        return getGson().toJson(any)
    }

    /**
     * Json字符串转换某种类型
     */
    fun <T> fromJSON(jsonString: String, clazz: Class<T>): T? {
        val director = m__m
        if (director != null && director.isRedirect(3)) {
            return director.invocationDispatch(3, this, jsonString, clazz) as T?
        }
        // Any parse failure is logged and turned into null, so null means either bad input or JSON
        // that was itself null.
        return try {
            getGson().fromJson<T>(jsonString, clazz)
        } catch (e: Exception) {
            getLogger().e(e.stackTraceToString())
            null
        }
    }

    /**
     * Json字符串转换某种类型
     */
    fun <T> fromJSON(jsonString: String, typeOfT: Type): T? {
        val director = m__m
        if (director != null && director.isRedirect(4)) {
            return director.invocationDispatch(4, this, jsonString, typeOfT) as T?
        }
        // Same null-on-failure contract as the Class overload, but a Type keeps generic arguments
        // such as List element types.
        return try {
            getGson().fromJson<T>(jsonString, typeOfT)
        } catch (e: Exception) {
            getLogger().e(e.stackTraceToString())
            null
        }
    }

    /**
     * Never returns null: null input or a failed conversion both yield an empty JSONObject.
     */
    fun obj2JSONObject(obj: Any?): JSONObject {
        val director = m__m
        if (director != null && director.isRedirect(5)) {
            return director.invocationDispatch(5, this, obj) as JSONObject
        }
        return obj?.let {
            try {
                // Serialises with Gson, then reparses, so field names follow Gson's naming, not
                // the Kotlin property names.
                JSONObject(toJSONString(it))
            } catch (e: Exception) {
                getLogger().e(e.stackTraceToString())
                JSONObject()
            }
        } ?: JSONObject()
    }

}
