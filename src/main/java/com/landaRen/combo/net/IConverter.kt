package com.landaren.combo.net

import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * Turns a value of type F into one of type T: response bodies into objects, objects into request
 * bodies.
 */
interface IConverter<F, T> {

    fun convert(value: F): T

    /**
     * Gives the response body converter for a type, or null when it has none.
     */
    interface Factory {
        fun responseBodyConverter(type: Type): IConverter<ResponseBody, *>?
    }

    abstract class ResponseBodyConverter<T> : IConverter<ResponseBody, T>

    abstract class RequestBodyConverter<T> : IConverter<T, RequestBody?>
}
