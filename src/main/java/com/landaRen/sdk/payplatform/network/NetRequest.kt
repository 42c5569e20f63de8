package com.landaren.sdk.payplatform.network

import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.caller.LasionErrorCode
import com.landaren.sdk.payplatform.h5log.H5LogTrack
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object NetRequest {

    /**
     * Built once from the environment that is current when the object first loads; startRequest
     * rebuilds it if that environment changes later.
     */
    private var retrofit = configRetrofit(LasionConfig.getCurrentNativeInnerEnv().domain)

    private fun configRetrofit(baseUrl: String): Retrofit {
        val interceptor = HttpLoggingInterceptor(NetLogger())
        // Logs full bodies, including payment payloads, at debug level.
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        val interceptorBuilder = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .connectTimeout(8, TimeUnit.SECONDS)
        // The caller's interceptor runs after the logging interceptor, and is picked up only if it
        // was set before this build.
        H5LogTrack.getNetReportInterceptor()?.apply {
            interceptorBuilder.addInterceptor(this)
        }

        val netClient = interceptorBuilder.build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(netClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun <T> startRequest(clazz: Class<T>): T {
        // base url 切换
        val baseUrlString = LasionConfig.getCurrentNativeInnerEnv().domain
        val baseUrl = baseUrlString.toHttpUrlOrNull()
        // Compares normalized URL strings; if the domain fails to parse, "null" never matches, so
        // the builder is called with the raw string and rejects it.
        if (baseUrl.toString() != retrofit.baseUrl().toString()) {
            // newBuilder keeps the client, converters and call adapter, so only the base URL
            // changes.
            retrofit = retrofit
                .newBuilder()
                .baseUrl(baseUrlString)
                .build()
        }
        return retrofit.create(clazz)
    }

    /**
     * Checked in order because SocketTimeoutException is an IOException: a timeout gives 6200,
     * other IO errors 6300, HTTP errors 6100, anything else 6400.
     */
    fun getNetExceptionType(e: Throwable): Int {
        return when (e) {
            is HttpException -> LasionErrorCode.ERROR_NET_HTTP_EXCEPTION
            is SocketTimeoutException -> LasionErrorCode.ERROR_NET_SOCKET_TIMEOUT_EXCEPTION
            is IOException -> LasionErrorCode.ERROR_NET_IO_EXCEPTION
            else -> LasionErrorCode.ERROR_NET_UNKNOWN_EXCEPTION
        }
    }
}
