package com.landaren.platform.account.sdk.network

import com.landaren.platform.account.sdk.utils.PorteLogUtils
import java.lang.reflect.Field
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit instances that share one OkHttpClient and are cached per base URL.
 */
object HttpUtils {

    /**
     * Weak keys let entries be dropped, so a later call may rebuild the Retrofit for the same URL.
     */
    private val mRetrofits = WeakHashMap<String, Retrofit?>()
    private val okHttpClient: OkHttpClient
    private const val TIME_OUT = 20

    init {
        val loggingInterceptor = HttpLoggingInterceptor { message ->
            PorteLogUtils.d("http message:" + message)
        }
        // BODY level logs full request and response bodies through PorteLogUtils.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        okHttpClient = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(ReportInterceptor())
            .connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(5, TIME_OUT.toLong(), TimeUnit.SECONDS))
            .build()
    }

    /**
     * Returns null and reports an error when no service could be created.
     */
    fun <T> create(clazz: Class<T>, baseUrl: String, timeOut: Int = TIME_OUT): T? {
        val obj = getRetrofit(baseUrl, timeOut)?.create(clazz)
        if (obj == null) {
            PorteLogUtils.reportError("create api service failed!")
        }
        return obj
    }

    private fun getRetrofit(baseUrl: String, timeOut: Int): Retrofit? {
        var retrofit = mRetrofits[baseUrl]
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
            mRetrofits[baseUrl] = retrofit
        }
        // A non-default timeout is written into the client each time it is requested.
        if (timeOut != TIME_OUT) {
            setTimeOut(retrofit, timeOut)
        }
        return retrofit
    }


    /**
     * Changes only connectTimeout, in milliseconds, e.g. 10 gives 10000; read and write timeouts
     * stay at 20 seconds.
     */
    private fun setTimeOut(retrofit: Retrofit?, timeOut: Int) {
        if (retrofit == null) {
            return
        }
        try {
            // Reflection depends on the private field names callFactory and connectTimeout; if
            // either is missing the timeout silently stays unchanged.
            val callFactory: Field = retrofit.javaClass.getDeclaredField("callFactory")
            callFactory.setAccessible(true)
            val client = callFactory.get(retrofit) as OkHttpClient                    //获得 okHttpClient
            val field = client.javaClass.getDeclaredField("connectTimeout")
            field.setAccessible(true)
            field.setInt(client, timeOut * 1000)                          //修改时间
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

}
