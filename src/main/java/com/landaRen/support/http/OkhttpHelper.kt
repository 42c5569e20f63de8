/*
 * Keeps one lazily built OkHttpClient with 15-second timeouts and a pool of five idle connections.
 * Adding an interceptor or changing the keep-alive drops the cached client, and the next
 * getOkHttpClient builds one with all interceptors in the order they were added.
 */
package com.landaRen.support.http

import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * The OkHttpClient shared by the support libraries. Interceptors added here go into every client
 * built afterwards; the client is rebuilt when one is added or the keep-alive time changes.
 */
object OkhttpHelper {

    private const val TIMEOUT_SECONDS = 15L
    private const val DEFAULT_KEEP_ALIVE_SECONDS = 5 * 60

    private val interceptors = mutableListOf<Interceptor>()
    private var keepAliveSeconds = DEFAULT_KEEP_ALIVE_SECONDS

    @Volatile
    private var client: OkHttpClient? = null

    @JvmStatic
    fun getOkHttpClient(): OkHttpClient {
        // Double-checked: the volatile read skips the lock once a client exists, and build runs
        // only under the lock, so it sees a settled interceptor list.
        return client ?: synchronized(this) {
            client ?: build().also { client = it }
        }
    }

    @JvmStatic
    fun addOkHttpClientsInterceptor(interceptor: Interceptor) {
        synchronized(this) {
            interceptors.add(interceptor)
            // Clients already handed out keep their old settings.
            client = null
        }
    }

    @JvmStatic
    fun resetKeepAliveConnectTime(seconds: Int) {
        synchronized(this) {
            keepAliveSeconds = seconds
            client = null
        }
    }

    private fun build(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(5, keepAliveSeconds.toLong(), TimeUnit.SECONDS))
        interceptors.forEach { builder.addInterceptor(it) }
        return builder.build()
    }
}
