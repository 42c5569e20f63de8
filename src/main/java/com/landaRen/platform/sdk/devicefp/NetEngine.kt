package com.landaren.platform.sdk.devicefp

import android.util.Log

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONObject

/**
 * Networking helper shared by the SDK; every request goes through the single lazily built client
 * below.
 */
object NetEngine {

    private var netEnv:Env? = null

    fun setEnv(env:Env){
        this.netEnv = env
    }

    /**
     * Built on first use. The logger writes full request and response bodies to Logcat at debug
     * level, only when debug logging is enabled for the NetEngine tag.
     */
    private val client: OkHttpClient by lazy {
        val logInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                if (Log.isLoggable("NetEngine", Log.DEBUG)) {
                    Log.d("NetEngine", message)
                }
            }
        }).apply { level = HttpLoggingInterceptor.Level.BODY }

        OkHttpClient.Builder()
            .connectTimeout(15,TimeUnit.SECONDS)
            .readTimeout(30,TimeUnit.SECONDS)
            .writeTimeout(30,TimeUnit.SECONDS)
            .addInterceptor(logInterceptor)
            .build()
    }

    /**
     * Runs on the calling thread and blocks until the call finishes, so it must not be called on
     * the main thread. Every outcome is reported through callback, never returned or thrown.
     */
    fun <T,R> syncPostRequest(urlPath:String,
                         requestParams:T,
                         callback:CommonCallback<R>,
                         converter: IConverter<T, R> ) {

        val requestData = converter.requestToString(requestParams)
        val mediaType = requestData.toRequestBody()
        val request: Request = Request.Builder()
            .url(urlPath)
            .addHeader("Content-Type", "application/json")
            .post(mediaType)
            .build()

        var response: Response?=null
        // Network and timeout errors go to onFailure and stop here, so response is non-null after
        // this block.
        try {
            response = client.newCall(request).execute()
        }catch (e:Exception){
            callback.onFailure(e)
            return
        }

        val traceId = response.headers["x-trace-id"]
        // Only 200 counts as success; any other code, including other 2xx codes, is reported as a
        // failure with the trace id if the server sent one.
        if(response.code != 200 ){
            val msg = "http request id:$traceId url:${request.url} has response code :${response.code}"
            response.close()
            callback.onFailure(IOException(msg))
            return
        }

        val body = response.body?.string()
        if(body == null ){
            val msg = "http request ${request.url} has response code :${response.code}"
            callback.onFailure(IOException(msg))
            return
        }

        try {
            // Only the "data" field of the JSON body reaches the converter. If "data" is missing,
            // optString gives an empty string and the converter receives that.
            val data = JSONObject(body).optString("data")
            callback.onSuccess(converter.stringToResponse(data))
        }catch (e:Exception){
            callback.onFailure(e)
        }

    }


    /**
     * Asynchronous POST. The callback runs on an OkHttp worker thread, not the caller's thread.
     */
    fun <T,R> beginPostRequest(urlPath:String,
                             requestParams:T,
                             callback:CommonCallback<R>,
                             converter: IConverter<T, R>) {
        val mediaType = converter.requestToString(requestParams).toRequestBody()
        val request: Request = Request.Builder()
            .url(urlPath)
            .addHeader("Content-Type", "application/json")
            .post(mediaType)
            .build()
        realCall(request, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onFailure(e)
            }

            override fun onResponse(call: Call, response: Response) {
                val traceId = response.headers["x-trace-id"]
                if(response.code != 200 ){
                    val msg = "http request id:$traceId url:${request.url} has response code :${response.code}"
                    response.close()
                    callback.onFailure(IOException(msg))
                    return
                }

                val body = response.body?.string()
                if(body == null ){
                    val msg = "http request ${request.url} has response code :${response.code}"
                    callback.onFailure(IOException(msg))
                    return
                }

                // A parse error or a converter exception is reported as a failure instead of
                // escaping the worker thread.
                try {
                    val data = JSONObject(body).optString("data")
                    callback.onSuccess(converter.stringToResponse(data))
                }catch (e:Exception){
                    callback.onFailure(e)
                }
            }
        })
    }


    /**
     * requestParams and converter.requestToString are not used here; only the URL is sent, so any
     * query must already be in urlPath.
     */
    fun <T,R> beginGetRequest(urlPath:String,
                             requestParams:T,
                             callback:CommonCallback<R>,
                             converter: IConverter<T, R>) {

        val request: Request = Request.Builder()
            .url(urlPath)
            .get()
            .addHeader("Content-Type", "application/json")
            .build()
        realCall(request, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onFailure(e)
            }

            override fun onResponse(call: Call, response: Response) {
                val traceId = response.headers["x-trace-id"]
                if(response.code != 200 ){
                    val msg = "http request id:$traceId url:${request.url} has response code :${response.code}"
                    response.close()
                    callback.onFailure(IOException(msg))
                    return
                }

                val body = response.body?.string()
                if(body == null ){
                    val msg = "http request ${request.url} has response code :${response.code}"
                    callback.onFailure(IOException(msg))
                    return
                }

                try {
                    val data = JSONObject(body).optString("data")
                    callback.onSuccess(converter.stringToResponse(data))
                }catch (e:Exception){
                    callback.onFailure(e)
                }
            }
        })
    }

    private fun realCall(request: Request, okHttpCallback: Callback) {
        client.newCall(request).enqueue(okHttpCallback)

    }

    /**
     * Exactly one of onFailure or onSuccess is called for each request.
     */
    interface CommonCallback<T>{
        fun onFailure(exception: Exception)
        fun onSuccess(response: T)
    }

    interface IConverter<T,R> {
        fun requestToString(request: T): String
        @Throws(RuntimeException::class)
        fun stringToResponse(response: String): R
    }

    /**
     * Default failure handling only prints the stack trace; subclasses must still implement
     * onSuccess.
     */
    abstract class DefaultCommonCallback<T> : CommonCallback<T> {
        override fun onFailure(exception: Exception) {
            exception.printStackTrace()
        }
    }

}
