package com.landaren.combo.net

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import okhttp3.ResponseBody
import java.io.IOException

/**
 * @description:converter集合
 */
internal object Converters {

    class GsonResponseConverter<T : Any>(
        private val typeAdapter: TypeAdapter<T>,
        private val gson: Gson
    ) : IConverter.ResponseBodyConverter<T>() {
        @Throws(IOException::class)
        override fun convert(value: ResponseBody): T {
            // use closes the body even when reading or the trailing check throws.
            value.use {
                val jsonReader = gson.newJsonReader(value.charStream())
                val result = typeAdapter.read(jsonReader)
                // Rejects responses with trailing content after the first JSON value instead of
                // silently ignoring it.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw JsonIOException("JSON document was not fully consumed.")
                }
                return result
            }
        }
    }

    object StringResponseConverter : IConverter.ResponseBodyConverter<String>() {
        @Throws(IOException::class)
        override fun convert(value: ResponseBody) = value.string()
    }

}
