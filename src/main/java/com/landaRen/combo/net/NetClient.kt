package com.landaren.combo.net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.landaren.combo.common.AgeGateInterceptor
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.net.okhttp.OkHttpCall
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request

class NetClient private constructor(builder: Builder) {

    private var client = builder.clientBuilder.build()

    private val converterFactories = builder.converterFactories

    internal fun <T> findResponseBodyConverter(type: Type): IConverter.ResponseBodyConverter<T> {
        // Factories are tried in registration order and the first non-null converter wins.
        for (factory in converterFactories) {
            val converter = factory.responseBodyConverter(type)
            if (converter != null) {
                @Suppress("UNCHECKED_CAST")
                return converter as IConverter.ResponseBodyConverter<T>
            }
        }
        throw RuntimeException(
            "cannot find response body converter for type: ${type}"
        )
    }

    fun url(url: String): InitiatedRequest {
        return InitiatedRequest(this, url)
    }

    fun addInterceptor(interceptor: Interceptor) {
        // Only one interceptor per class is kept, so a second instance of an already added class
        // is silently dropped even if configured differently.
        if (client.interceptors.any { it::class.java == interceptor::class.java }) {
            return
        }
        // OkHttpClient is immutable, so a rebuilt client replaces the field; calls made after this
        // point pick it up because realNewCall reads the client then.
        client = client.newBuilder()
            .addInterceptor(interceptor)
            .build()
    }

    class Builder {
        /**
         * This runs when the Builder is constructed and reads keepAliveDuration then, so
         * resetKeepAliveConnectTime only affects Builders created afterwards.
         */
        internal val clientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(5, keepAliveDuration, TimeUnit.SECONDS))
            .eventListenerFactory(DnsEventListenerFactory())
            .dns(object : Dns {
                override fun lookup(hostname: String): List<InetAddress> {
                    return Dns.SYSTEM.lookup(hostname)
                }
            })

        internal val converterFactories: MutableList<IConverter.Factory> by lazy {
            mutableListOf<IConverter.Factory>()
        }

        fun addResponseConverterFactory(factory: IConverter.Factory): Builder {
            converterFactories.add(factory)
            return this
        }

        fun configClient(builder: (OkHttpClient.Builder) -> OkHttpClient.Builder): Builder {
            builder.invoke(clientBuilder)
            return this
        }

        fun build(withAgeGateCheck: Boolean = true): NetClient {
            // The fallback reads String bodies as text and every other type as the plain JSON of
            // that type (no BaseResponse envelope).
            if (converterFactories.isEmpty()) {
                converterFactories.add(object : IConverter.Factory {
                    private val gson = Gson()

                    override fun responseBodyConverter(type: Type): IConverter<okhttp3.ResponseBody, *>? =
                        if (type == String::class.java) Converters.StringResponseConverter
                        else Converters.GsonResponseConverter(gson.getAdapter(TypeToken.get(type)), gson)
                })
            }
            // The interceptor is added to the shared clientBuilder, so it applies to every request
            // made through this client.
            if (withAgeGateCheck && ConfigCenter.currentConfig().isOversea()) {
                configClient { httpClientBuilder ->
                    httpClientBuilder.addInterceptor(AgeGateInterceptor())
                }
            }
            return NetClient(this)
        }
    }

    companion object {
        @JvmField
        val MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

        // Placeholder request used when building the real request throws
        private val EMPTY_REQUEST_BODY: Request by lazy {
            Request.Builder().url("http://localhost/").build()
        }

        /**
         * Shared by every NetClient in the process and passed to each call.
         */
        internal val exceptionHandlers = arrayListOf<IExceptionHandler>()

        var keepAliveDuration = 20L
            private set

        internal val typeConverter by lazy {
            ConcurrentHashMap<Class<*>, IConverter.RequestBodyConverter<*>>()
        }

        fun resetKeepAliveConnectTime(seconds: Int) {
            keepAliveDuration = seconds.toLong()
        }

        fun registerCommonExceptionHandler(exceptionHandler: IExceptionHandler) {
            exceptionHandlers.add(exceptionHandler)
        }
    }

    interface IExceptionHandler {
        fun onError(exception: Throwable)
    }

    open class InitiatedRequest(
        internal val netClient: NetClient,
        internal val url: String
    ) {
        var newClientProvider: ((OkHttpClient.Builder) -> OkHttpClient.Builder)? = null

        var requestBuilderProvider: ((OkHttpRequestBuilder) -> OkHttpRequestBuilder) = { it }

        open fun withClientConfig(
            newClientProvider: (OkHttpClient.Builder) -> OkHttpClient.Builder
        ): InitiatedRequest {
            this.newClientProvider = newClientProvider
            return this
        }

        open fun withRequestConfig(
            requestBuilderProvider: (OkHttpRequestBuilder) -> OkHttpRequestBuilder
        ): InitiatedRequest {
            this.requestBuilderProvider = requestBuilderProvider
            return this
        }

        open fun <T> enqueue(callback: ICallback<T>) {
            val type = genericTypeFromCallback(callback)
            realNewCall<T>(type).enqueue(callback)
        }

        open fun <T> execute(type: Class<T>): Response<T> {
            return newCall(type).execute()
        }

        open fun <T> newCall(clazz: Class<T>): ICall<T> {
            return realNewCall(clazz)
        }

        private fun <T> realNewCall(type: Type): ICall<T> {
            // A per-request client derives from the shared one through newBuilder, so interceptors
            // and settings added earlier carry over.
            val newClient = newClientProvider?.invoke(netClient.client.newBuilder())?.build()
                ?: netClient.client

            val builder = OkHttpRequestBuilder(url)

            var request: Request
            var e: Throwable? = null
            // A failure while building the request is not thrown here; the placeholder request and
            // the exception go to the call, which can report the error to the callback.
            try {
                request = requestBuilderProvider(builder).request()
            } catch (exception: Exception) {
                request = EMPTY_REQUEST_BODY
                e = exception
            }

            return OkHttpCall<T>(
                type,
                netClient,
                newClient,
                request,
                exceptionHandlers,
                e ?: builder.throwable
            )
        }

        private fun <T> genericTypeFromCallback(callback: ICallback<T>): Type {
            // Callbacks that implement ICallback directly carry the type argument on their interface
            val type = callback::class.java.genericSuperclass.let {
                // A raw Class means there is no parameterized superclass, so the first implemented
                // interface is assumed to be ICallback<T>; a raw implementation fails the
                // ParameterizedType cast.
                if (it is Class<*>) {
                    callback::class.java.genericInterfaces[0]
                } else {
                    it
                }
            }.let {
                (it as ParameterizedType).actualTypeArguments[0]
            }
            return type
        }
    }
}
