package com.landaren.combo.common

import com.torvinor.support.base.utils.DeviceUtils
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.devicefingerprint.DeviceFPProxy
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.landaren.combo.net.Converters
import com.landaren.combo.net.ICallback
import com.landaren.combo.net.IConverter
import com.landaren.combo.net.NetClient
import com.landaren.combo.net.Response
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import java.lang.reflect.Type
import java.net.URLEncoder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody

/**
 * Combo network access client
 */
internal class ComboNetClient private constructor(
    private val netClient: NetClient
) {
    companion object {
        @JvmStatic
        @Volatile
        private lateinit var defaultClient: ComboNetClient
        const val HEADER_PACKAGE_NAME = "x-rpc-package_name"
        const val HEADER_APP_ID = "x-rpc-app_id"
        const val HEADER_RISKY = "x-rpc-risky"
        const val HEADER_LANG = "X-Rpc-Language"
        private var uiAutoTestEnabled = false
        private var lifecycleId: String = ""
        @JvmField
        val globalInterceptors: ArrayList<Interceptor> = arrayListOf()

        val enableUiAutoTest: Boolean
            get() = uiAutoTestEnabled

        fun addGlobalInterceptor(interceptor: Interceptor) {
            globalInterceptors.add(interceptor)
        }

        /**
         * Lazily creates the shared client on first call. Interceptors added to globalInterceptors
         * after that are not applied to it until newInstanceDueToKeepAlive rebuilds it.
         */
        fun default(): ComboNetClient {
            if (!::defaultClient.isInitialized) {
                defaultClient = newInstance()
            }
            return defaultClient
        }

         /**
          * Always replaces the shared client with a new one built from the current
          * globalInterceptors. Callers still holding the previous instance keep using that one.
          */
         fun newInstanceDueToKeepAlive(){
            defaultClient = newInstance()
        }

        /**
         * Same lazy initialisation as default(), so both accessors return the same shared
         * instance.
         */
        fun defaultInstance(): ComboNetClient {
            if (!::defaultClient.isInitialized) {
                defaultClient = newInstance()
            }
            return defaultClient
        }

        fun switchUiAutoTest(enable: Boolean) {
            uiAutoTestEnabled = enable
        }

        fun setLifecycleId(id: String) {
            lifecycleId = id
        }

        private fun newInstance(
            okhttpClientBuilderProvider: ((OkHttpClient.Builder)->OkHttpClient.Builder?)? = null
        ): ComboNetClient {
            return NetClient.Builder().apply {
                configClient {
                    // Global interceptors are added before the caller's builder provider runs, so
                    // the provider sees them already registered.
                    for (interceptor in globalInterceptors) {
                        it.addInterceptor(interceptor)
                    }
                    okhttpClientBuilderProvider?.invoke(it)
                    it
                }
                // The converter factory is required because executeCall and ComboResponseCallback
                // expect BaseResponse bodies.
                addResponseConverterFactory(newInstanceConverterFactory())
            }.build().let { ComboNetClient(it) }
        }

        /**
         * Reads each response body as the [BaseResponse] envelope of the asked type.
         */
        private fun newInstanceConverterFactory(): IConverter.Factory {
            return object : IConverter.Factory {
                private val gson = Gson()

                override fun responseBodyConverter(type: Type): IConverter<ResponseBody, *>? {
                    val parameterizedType =
                        TypeToken.getParameterized(BaseResponse::class.java, type).type
                    return Converters.GsonResponseConverter(
                        gson.getAdapter(TypeToken.get(parameterizedType)),
                        gson
                    )
                }
            }
        }

        /**
         * Rebuilt on every read, so the values reflect the config, fingerprint and lifecycle id
         * current at request time.
         */
        val httpHeader: Map<String, String>
            get() {
                val httpHeaders = hashMapOf<String, String>()
                // Device version and model are URL-encoded so that characters outside ASCII remain
                // valid in a header value.
                httpHeaders["x-rpc-sys_version"] =
                    URLEncoder.encode(DeviceUtils.getDeviceVersion())
                httpHeaders["x-rpc-device_id"] = SDKInfo.deviceId()
                httpHeaders["x-rpc-device_model"] =
                    URLEncoder.encode(DeviceUtils.getDeviceModel())
                httpHeaders["x-rpc-client_type"] = SDKInfo.clientType.toString()
                httpHeaders["x-rpc-language"] = SDKInfo.callerInfo.language
                httpHeaders["x-rpc-channel_version"] = SDKInfo.channelVersion
                httpHeaders["x-rpc-mdk_version"] = SDKInfo.comboVersion
                httpHeaders["x-rpc-game_biz"] = ConfigCenter.currentConfig().gameBiz
                httpHeaders["x-rpc-channel_id"] = SDKInfo.channelId.toString()
                // Falls back to an empty fingerprint when no DeviceFPProxy instance is available.
                val deviceFP: String =
                    DeviceFPProxy.getInstance()?.obtain() ?: ""
                httpHeaders["x-rpc-device_fp"] = deviceFP
                httpHeaders["x-rpc-lifecycle_id"] = lifecycleId
                // The app id header is sent only when the account channel has a passport app id.
                // Its value is read from the current config.
                if (ComboInternal.accountChannelInternal().getPassportAppId()?.isNotEmpty() == true) {
                    httpHeaders[HEADER_APP_ID] = ConfigCenter.currentConfig().passportAppId
                }
                httpHeaders["x-rpc-combo_version"] = SDKInfo.comboVersion
                SDKInfo.payPlatformVersion?.let { version ->
                    httpHeaders["x-rpc-payment_version"] = version
                }
                SDKInfo.portePlatformVersion?.let { version ->
                    httpHeaders["x-rpc-account_version"] = version
                }
                // The age-gate header is sent only for oversea configs.
                if (ConfigCenter.currentConfig().isOversea)
                httpHeaders["x-rpc-age_gate"] = SDKInfo.supportAgeGate.toString()
                return httpHeaders
            }

        /**
         * header() replaces any value already set, so these common headers override earlier ones
         * with the same name.
         */
        fun fullCommonHeader(okHttpRequestBuilder: OkHttpRequestBuilder): OkHttpRequestBuilder {
            for ((key, value) in httpHeader) {
                okHttpRequestBuilder.header(key, value)
            }
            // The flag is removed when disabled, so a value set earlier on the builder never leaks
            // through.
            if (enableUiAutoTest)
                okHttpRequestBuilder.header("x-rpc-auto_test", "true")
            else
                okHttpRequestBuilder.removeHeader("x-rpc-auto_test")
            return okHttpRequestBuilder
        }
    }

    fun addInterceptor(interceptor: Interceptor) {
        netClient.addInterceptor(interceptor)
    }

    fun requestUrl(url: String): ComboInitiatedRequest {
        return ComboInitiatedRequest(netClient.url(url))
    }

    fun requestWithUrlId(urlId: String): ComboInitiatedRequest {
        val fullUrl = (ConfigCenter.currentConfig().url(urlId)).removeSuffix("?")
        return ComboInitiatedRequest(netClient.url(fullUrl))
    }

    class ComboInitiatedRequest(request: NetClient.InitiatedRequest) :
        NetClient.InitiatedRequest(request.netClient, request.url) {
        /**
         * Plain synchronous execute is rejected. Use executeCall, which unwraps the BaseResponse.
         */
        override fun <T> execute(type: Class<T>): Response<T> {
            throw RuntimeException("not allowed in class ComboNetClient")
        }

        /**
         * Returns this so that chained calls keep the ComboInitiatedRequest type.
         */
        override fun withClientConfig(newClientProvider: (OkHttpClient.Builder) -> OkHttpClient.Builder): ComboInitiatedRequest {
            super.withClientConfig(newClientProvider)
            return this
        }

        override fun withRequestConfig(requestBuilderProvider: (OkHttpRequestBuilder) -> OkHttpRequestBuilder): ComboInitiatedRequest {
            super.withRequestConfig(requestBuilderProvider)
            return this
        }

        override fun <T> enqueue(callback: ICallback<T>) {
            // Only ComboResponseCallback is accepted, so that responses are handled as
            // BaseResponse with the codes defined there.
            if (callback !is ComboResponseCallback<*>) {
                throw RuntimeException("please use ${ComboResponseCallback::class.java.toString()} for ${ComboNetClient::class.java.toString()}")
            }

            super.enqueue(callback)
        }

        fun <T> executeCall(type: Class<T>): BaseResponse<T>? {
            val res: Response<T> = super.execute(type)
            // Yields null when the body is not a BaseResponse. The generic argument is not checked
            // at runtime.
            return res.body as? BaseResponse<T>
        }
    }
}
