package com.landaren.aerial.core.network

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.landaren.aerial.core.SDKParam
import com.landaren.aerial.core.network.api.LoadConfigService
import com.landaren.aerial.core.utils.Environment
import com.landaren.aerial.core.utils.LogUtil
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object NetworkService {

    private var environment: Environment = Environment.CnProd
    private lateinit var retrofit: Retrofit
    var h5LogReporter: ((Map<String, String>) -> Unit)? = null

    fun getUploadUrl(): String {
        return environment.uploadUrl
    }

    /**
     * Must run before loadConfig, because retrofit is lateinit and create() throws until
     * initRetrofit has assigned it.
     */
    fun init(context: Context, env: String, area: String) {
        environment = Environment.getEnvironment(env, area)
        initRetrofit(context, environment, area)
        LogUtil.d("NetworkService init success: env=$env, area=$area, env=${environment.name}")
    }

    private fun initRetrofit(context: Context, env: Environment, area: String) {
        val chuckerInterceptor = ChuckerInterceptor.Builder(context).build()

        // The network interceptor logs each request and response as it goes on the wire, so
        // redirects and retries are logged one by one.
        val builder = OkHttpClient().newBuilder()
            .addNetworkInterceptor { chain ->
                val request = chain.request()
                LogUtil.v("request: $request")
                val response = chain.proceed(request)
                LogUtil.v("response: $response")
                return@addNetworkInterceptor response
            }
            .addInterceptor(chuckerInterceptor)

        // The age gate interceptor is added only for the "os" area; other areas never send lrsag.
        if (area == "os") {
            builder.addInterceptor(AgeGateInterceptor())
        }
        // Five seconds covers the whole call, including redirects and reading the body, not just
        // the connect step.
        builder.callTimeout(5, TimeUnit.SECONDS)
        val client = builder.build()

        retrofit = Retrofit.Builder()
            .baseUrl(env.configBaseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    internal interface ILoadConfigCallback {
        fun onSuccess(
            response: BaseResponse<UploadConfig>, ext: MutableMap<String, String>? = hashMapOf()
        )

        fun onFailure(
            msg: String, ext: MutableMap<String, String>? = hashMapOf()
        )
    }

    fun loadConfig(param: SDKParam, callback: ILoadConfigCallback?) {
        loadConfig(2, param, callback)
    }

    /**
     * retryCnt counts down from 2, so there are at most three attempts and 2 - retryCnt is the
     * number of retries done so far: 0, 1 or 2.
     */
    private fun loadConfig(retryCnt: Int, param: SDKParam, callback: ILoadConfigCallback?) {
        val service = retrofit.create(LoadConfigService::class.java)
        service.loadConfig(param.appId).enqueue(object : Callback<BaseResponse<UploadConfig>> {

            override fun onResponse(
                call: Call<BaseResponse<UploadConfig>>, response: Response<BaseResponse<UploadConfig>>
            ) {
                val body = response.body()
                // Success needs HTTP 2xx, a parsed body, a body that passes validation and retcode
                // 0; any other outcome falls through to failure or retry.
                if (response.isSuccessful && body != null && body.isValid() && body.code == 0) {
                    h5LogReporter?.invoke(hashMapOf(
                        "module" to "attribution",
                        "msg" to "FETCH_CONFIG",
                        "result" to "success",
                        "retry_count" to (2 - retryCnt).toString()
                    ))
                    callback?.onSuccess(
                        body, hashMapOf("retry" to (2 - retryCnt).toString())
                    )
                    return
                }

                // 403 and 429 stop at once without retrying; other failures retry until retryCnt
                // reaches 0.
                if ((response.code() == 403 || response.code() == 429 || retryCnt <= 0)
                ) {
                    h5LogReporter?.invoke(hashMapOf(
                        "module" to "attribution",
                        "msg" to "FETCH_CONFIG",
                        "result" to "failure",
                        "retry_count" to (2 - retryCnt).toString(),
                        "http_error_code" to response.code().toString(),
                        "ret_code" to (body?.code).toString(),
                        "error" to "http request error: ${response.message()}",
                        "uploadConfig" to (body?.data).toString()
                    ))
                        callback?.onFailure(
                            "request error. code: ${response.code()}, message: ${response.message()}",
                            mutableMapOf("error" to response.code().toString())
                        )
                        return
                }

                LogUtil.e("loadConfig failed, code=${response.code()} retryCnt=$retryCnt")
                // The retry is sent straight away from the callback, with no backoff delay.
                loadConfig(retryCnt - 1, param, callback)
            }

            override fun onFailure(call: Call<BaseResponse<UploadConfig>>, t: Throwable) {
                if (retryCnt <= 0) {
                    h5LogReporter?.invoke(hashMapOf(
                        "module" to "attribution",
                        "msg" to "FETCH_CONFIG",
                        "result" to "failure",
                        "retry_count" to (2 - retryCnt).toString(),
                        "error" to "an unexpected exception occurred: ${t.message}"
                    ))
                        callback?.onFailure("request failed: ${t.message}")
                        return
                }

                // Transport errors such as timeouts get the same retry budget as bad responses.
                LogUtil.e("loadConfig failed, retryCnt=$retryCnt")
                loadConfig(retryCnt - 1, param, callback)
            }
        })
    }
}
