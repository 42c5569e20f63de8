package com.landaRen.sdk.webview.module.preload

import android.app.Activity
import android.text.TextUtils
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.webview.MiHoYoWebview
import com.landaRen.sdk.webview.common.utils.LogUtils
import com.landaRen.sdk.webview.common.utils.Tools
import com.landaRen.sdk.webview.entity.ConfigApiEntity
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.bridge.TransferBridgeFactory
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * 预加载管理类
 */
object PreloadManager {

    /**
     * Redirect slots 0 to 7 match the methods of this object in order; callbackRuntimeDirector
     * covers the two network callbacks.
     */
    @JvmField
    public var runtimeDirector: RuntimeDirector? = null

    @JvmField
    var callbackRuntimeDirector: RuntimeDirector? = null

    private var env: String = ""
    private var bizKey: String = ""
    /**
     * The API preload starts only when preloading is enabled, the base preload has finished and
     * the player has entered the game, whichever of these happens last.
     */
    private var basePreloadFinished: Boolean = false
    private var hasEnterGame: Boolean = false
    private var hasRequestBasePreload: Boolean = false
    private var enableApiPreLoad: Boolean = false
    private var preloadEnabled: Boolean = false
    private var preloadUrl: String = ""

    /**
     * 环境
     */
    fun setEnv(env: String) {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(
                0,
                this,
                env
            )
            return
        }
        PreloadManager.env = env
    }

    fun setGameBiz(biz_key: String) {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(
                1,
                this,
                biz_key
            )
            return
        }
        this.bizKey = biz_key
    }

    /**
     * 基础预加载请求完成
     */
    fun notifyBasePreloadFinished() {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(
                2,
                this,
                *ArrayHelper.EMPTY
            )
            return
        }
        // This sets the same flags as notifyEnterGame, so the load runs at most once whatever
        // order the two calls come in.
        basePreloadFinished = true
        if (preloadEnabled && hasEnterGame && !enableApiPreLoad) {
            enableApiPreLoad = true
            MiHoYoWebview.load("preload_webview_name", getPreloadUrl())
        }
    }

    fun load(activity: Activity) {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(
                3,
                this,
                activity
            )
            return
        }
        // Only the first call sends the config request, so later activities reuse the state it
        // left.
        if (hasRequestBasePreload) {
            return
        }
        hasRequestBasePreload = true
        // The default comes from the current config; if env is not an integer or the env-specific
        // lookup throws, that default stays.
        var url: String = ConfigCenter.currentConfig().url("swConfig").removeSuffix("?")
        try {
            url = ConfigCenter.loadConfig(env.toInt(), bizKey).url("swConfig").removeSuffix("?")
        } catch (e: Exception) {
        }
        ComboNetClient.default()
            .requestUrl(url)
            .withRequestConfig {
                it.queries(
                    "biz" to bizKey,
                    "client" to SDKInfo.getClientType().toString()
                )
            }
            .enqueue(object : ComboResponseCallback<ConfigApiEntity>() {

                override fun onSuccess(response: ConfigApiEntity?) {
                    val runtimeDirector = callbackRuntimeDirector
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(
                            0,
                            this,
                            response
                        )
                        return
                    }
                    LogUtils.d("PreloadManager:onSuccess")
                    // A null response or an empty URL falls back to the values cached in
                    // preferences by an earlier run.
                    if (response == null || response.vals?.url.isNullOrEmpty()) {
                        loadConfig(activity)
                    } else {
                        response.vals?.let {
                            setConfig(
                                it.isEnable,
                                it.url,
                                activity
                            )
                        }
                    }
                    // Preloading goes ahead only if some URL is known, either from the server or
                    // from the cache.
                    if (!TextUtils.isEmpty(preloadUrl)) {
                        MiHoYoWebview.init(activity, "preload_webview_name")
                        MiHoYoWebview.load("preload_webview_name", getPreloadUrl())
                    }
                }

                override fun onFailure(errCode: Int, t: Throwable) {
                    val runtimeDirector = callbackRuntimeDirector
                    if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                        runtimeDirector.invocationDispatch(
                            1,
                            this,
                            errCode,
                            t
                        )
                        return
                    }
                    LogUtils.d("PreloadManager:onFailure")
                    // On a network failure only the cached config is used.
                    loadConfig(activity)
                    if (!TextUtils.isEmpty(preloadUrl)) {
                        MiHoYoWebview.init(activity, "preload_webview_name")
                        MiHoYoWebview.load("preload_webview_name", getPreloadUrl())
                    }
                }
            })
    }

    /**
     * 进入游戏
     */
    fun notifyEnterGame() {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(
                4,
                this,
                *ArrayHelper.EMPTY
            )
            return
        }
        hasEnterGame = true
        if (preloadEnabled && basePreloadFinished && !enableApiPreLoad) {
            enableApiPreLoad = true
            MiHoYoWebview.load("preload_webview_name", getPreloadUrl())
        }
    }

    /**
     * Builds the preload URL from live SDK and role state, so each call can give a different
     * result.
     */
    fun getPreloadUrl(): String {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            return runtimeDirector.invocationDispatch(
                5,
                this,
                *ArrayHelper.EMPTY
            ) as String
        }
        // unregister is the inverse of preloadEnabled, and runtime_cache shows whether the in-game
        // API preload has started.
        return StringUtils.safeFormat(
            "%s%sgame=%s&gameBiz=%s&lang=%s&bundle_id=%s&region=%s&level=%s&network=%s&channel_id=%s&uid=%s&platform=android&unregister=%s&runtime_cache=%s",
            preloadUrl,
            if (preloadUrl.contains("?")) "&" else "?",
            SDKInfo.game(),
            bizKey,
            SDKInfo.callerInfo.language,
            ComboApplication.getContext().applicationInfo.packageName,
            ComboInternal.accountChannelInternal().getServerId(),
            ComboInternal.accountChannelInternal().getRoleLevel(),
            Tools.getNetworkType(TransferBridgeFactory.loadITransferBridge().currentActivity()),
            SDKInfo.getChannelId(),
            ComboInternal.accountChannelInternal().getRoleId(),
            !preloadEnabled,
            enableApiPreLoad
        )
    }

    private fun setConfig(enable: Boolean, url: String, activity: Activity) {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            runtimeDirector.invocationDispatch(
                6,
                this,
                enable,
                url,
                activity
            )
            return
        }
        preloadEnabled = enable
        com.landaRen.support.utils.PreferenceTools.saveBoolean(
            activity,
            "webview_config_enabled",
            enable
        )
        // An empty server URL keeps the URL already held in memory but is still saved, which
        // clears the cached value for later runs.
        if (!TextUtils.isEmpty(url)) {
            preloadUrl = url
        }
        com.landaRen.support.utils.PreferenceTools.saveString(
            activity,
            "webview_config_url",
            url
        )
    }

    private fun loadConfig(activity: Activity) {
        val runtimeDirector = runtimeDirector
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            runtimeDirector.invocationDispatch(
                7,
                this,
                activity
            )
            return
        }
        // Keys that were never saved leave the in-memory defaults as they are.
        if (com.landaRen.support.utils.PreferenceTools.containsKey(
                activity,
                "webview_config_enabled"
            )
        ) {
            preloadEnabled = com.landaRen.support.utils.PreferenceTools.getBoolean(
                activity,
                "webview_config_enabled"
            )
        }
        if (com.landaRen.support.utils.PreferenceTools.containsKey(
                activity,
                "webview_config_url"
            )
        ) {
            val url = com.landaRen.support.utils.PreferenceTools.getString(
                activity,
                "webview_config_url"
            )
            if (!TextUtils.isEmpty(url)) {
                preloadUrl = url
            }
        }
    }
}
