package com.landaren.combo.config

import android.content.Context
import com.torvinor.support.base.utils.ComboDataReportUtils
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.PreferenceTools
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import com.landaren.combo.tracer.ComboTracker
import com.landaren.combo.tracer.SDKInitEvent
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the server-side client config as a map taken from the "vals" key of a JSON reply, caches
 * the raw reply in preferences, and notifies registered callbacks when a pull succeeds or fails.
 */
class ComboProdConfig {

    companion object {
        var runtimeDirector: RuntimeDirector? = null

        private var pullClientConfigRuntimeDirector: RuntimeDirector? = null

        private var responseCallbackRuntimeDirector: RuntimeDirector? = null
    }

    /**
     * Starts as an empty map so readers never see null before init or a pull; it is replaced
     * whole, never merged, when new "vals" arrive.
     */
    var config: Map<String, Any> = mutableMapOf<String, Any>()//默认为空,避免空指针
        get() {
            val runtimeDirector = ComboProdConfig.runtimeDirector
            if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                // Every method first asks the runtime director whether its slot index is
                // redirected; if so the dispatched call fully replaces the local body.
                return runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as Map<String, Any>
            } else {
                return field
            }
        }
        set(v) {
            val runtimeDirector = ComboProdConfig.runtimeDirector
            if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                runtimeDirector.invocationDispatch(1, this, v)
            } else {
                field = v
            }
        }

    /**
     * Copy-on-write so callbacks may register or unregister while a response is iterating the list
     * without a concurrent modification error.
     */
    val configReadyCallbacks = CopyOnWriteArrayList<IConfigReadyCallback>()

    fun init(context: Context) {
        val runtimeDirector = ComboProdConfig.runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, context)
        } else {
            // Reads the reply cached by the last successful pull, so a previous config is
            // available before the network answers.
            val jsonStr = PreferenceTools.getString(context, "combo_client_config")
            val resultMap = GsonUtils.toMaps<Any>(jsonStr)
            val cMap = if (resultMap != null) {
                resultMap.get("vals") as Map<String, Any>?
            } else {
                null
            }
            // When nothing is cached or the cache has no "vals", the existing config is kept
            // instead of being cleared.
            config = cMap ?: config//兜底
            // The report utility gets the config here too, so it has values even if the pull never
            // succeeds.
            ComboDataReportUtils.setConfig(config)
        }
    }

    fun registerConfigReadyCallback(callback: IConfigReadyCallback) {
        val runtimeDirector = ComboProdConfig.runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, this, callback)
        } else {
            // Adding the same callback twice means it is called twice per result; there is no
            // duplicate check.
            configReadyCallbacks.add(callback)
        }
    }

    fun unregisterConfigReadyCallback(callback: IConfigReadyCallback) {
        val runtimeDirector = ComboProdConfig.runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            runtimeDirector.invocationDispatch(6, this, callback)
        } else {
            configReadyCallbacks.remove(callback)
        }
    }

    /**
     * Fetches config for gameBiz asynchronously; results arrive through callbacks, never as a
     * return value.
     */
    fun pullClientConfig(context: Context, gameBiz: String) {
        val runtimeDirector = ComboProdConfig.runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, this, context, gameBiz)
        } else {
            if (!ConfigCenter.currentConfig().isOversea){
                //客户端发送初始化SDK请求
                ComboTracker.log(SDKInitEvent(3), "", "", "")
            }

            // client types 27 and 28 are reported as 2
            val vClientType =
                if ((SDKInfo.clientType == SDKInfo.CLIENT_DOUYIN_CLOUD_ANDROID) || (SDKInfo.clientType == SDKInfo.CLIENT_DOUYIN_CLOUD_IOS)) {
                    2
                } else {
                    SDKInfo.clientType
                }
            // Request goes to the endpoint registered under the "comboConfigCenter" url id.
            ComboNetClient.default().requestWithUrlId("comboConfigCenter")
                .withRequestConfig {
                    val runtimeDirector =
                        ComboProdConfig.pullClientConfigRuntimeDirector
                    if (runtimeDirector != null && runtimeDirector.isRedirect(
                            0
                        )
                    ) {
                        runtimeDirector.invocationDispatch(
                            0,
                            this,
                            it
                        ) as OkHttpRequestBuilder
                    } else {
                        // Queries are sorted, so the request always carries biz_key and
                        // client_type in a fixed order, for example client_type 27 is sent as "2".
                        it.sortQueries(
                            "biz_key" to gameBiz,
                            "client_type" to vClientType.toString()
                        )
                    }
                }
                .enqueue(object : ComboResponseCallback<Any>() {
                    //result with Any that means Any?
                    override fun onSuccess(response: Any?) {
                        val runtimeDirector =
                            ComboProdConfig.responseCallbackRuntimeDirector
                        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                            runtimeDirector.invocationDispatch(0, this, response)
                        } else {
                            // A null body is ignored: no callbacks fire, nothing is cached, and no
                            // success event is logged.
                            if (response == null) return
                            val jsonStr = response.toString()
                            val resultMap = GsonUtils.toMaps<Any>(jsonStr)
                            val cMap = if (resultMap != null) {
                                resultMap.get("vals") as Map<String, Any>?
                            } else {
                                null
                            }
                            // A reply without "vals" keeps the old config, yet callbacks still get
                            // whenReady and the reply is still cached.
                            config = cMap ?: config//如果获取后为null保持原配置
                            for (callback in configReadyCallbacks) {
                                callback.whenReady(config)
                            }
                            ComboDataReportUtils.setConfig(config)
                            // The whole raw reply is saved, not just "vals", because init extracts
                            // "vals" again from this same string.
                            PreferenceTools.saveString(context, "combo_client_config", jsonStr)

                            if (!ConfigCenter.currentConfig().isOversea){
                                //客户端发送初始化SDK请求
                                ComboTracker.log(
                                    SDKInitEvent(4),
                                    "",
                                    "",
                                    "",
                                    hashMapOf(Pair("result", "success"))
                                )
                            }
                        }
                    }

                    override fun onFailure(errCode: Int, t: Throwable) {
                        val runtimeDirector =
                            ComboProdConfig.responseCallbackRuntimeDirector
                        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                            runtimeDirector.invocationDispatch(1, this, errCode, t)
                        } else {
                            // Failure leaves the current config in place; callbacks get it through
                            // whenFail so they can carry on with old or empty values.
                            LogUtils.w("pullClientConfig error with:" + errCode + " " + t.message)

                            if (!ConfigCenter.currentConfig().isOversea){
                                //客户端发送初始化SDK请求
                                ComboTracker.log(
                                    SDKInitEvent(4),
                                    "",
                                    "",
                                    "",
                                    hashMapOf(Pair("result", "fail"), Pair("fail_reason" , t.message ?: ""))
                                )
                            }
                            for (callback in configReadyCallbacks) {
                                callback.whenFail(config)
                            }
                        }
                    }
                })
        }
    }

    /**
     * Does nothing unless the runtime director redirects slot 3.
     */
    fun boxConfig() {
        val runtimeDirector = ComboProdConfig.runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, this, *ArrayHelper.EMPTY)
        }
    }

    /**
     * whenReady runs after a successful pull and whenFail after a failed one; both receive the
     * config in effect at that moment.
     */
    interface IConfigReadyCallback {
        fun whenReady(config: Map<String, Any>)

        fun whenFail(config: Map<String, Any>)
    }
}
