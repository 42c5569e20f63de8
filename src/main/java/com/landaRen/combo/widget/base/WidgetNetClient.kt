package com.landaren.combo.widget.base

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.landaren.combo.common.BaseResponse
import com.landaren.combo.common.ComboNetClient.ComboInitiatedRequest
import com.landaren.combo.net.Converters
import com.landaren.combo.net.IConverter
import com.landaren.combo.net.NetClient
import java.lang.reflect.Type
import kotlin.LazyThreadSafetyMode
import okhttp3.ResponseBody

class WidgetNetClient private constructor(private val netClient: NetClient) {
    companion object {

        /**
         * SYNCHRONIZED gives every thread the same shared client. newInstance builds separate
         * ones.
         */
        private val defaultClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { newInstance() }

        fun default() = defaultClient

        internal fun newInstance(): WidgetNetClient {
            return WidgetNetClient(
                NetClient.Builder().apply {
                    addResponseConverterFactory(object : IConverter.Factory {

                        private val gson = Gson()

                        override fun responseBodyConverter(type: Type): IConverter<ResponseBody, *>? {
                            // Each requested type T is parsed as BaseResponse<T>. Asking for Foo
                            // reads the body as the BaseResponse envelope with Foo as its data
                            // type.
                            val parameterizedType =
                                TypeToken.getParameterized(BaseResponse::class.java, type).type
                            return Converters.GsonResponseConverter(
                                gson.getAdapter(TypeToken.get(parameterizedType)),
                                gson
                            )
                        }
                    })
                }.build()
            )
        }
    }

    internal fun requestUrl(url: String): ComboInitiatedRequest {
        return ComboInitiatedRequest(
            netClient.url(url)
        )
    }
}
