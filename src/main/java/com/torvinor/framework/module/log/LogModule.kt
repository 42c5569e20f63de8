package com.torvinor.framework.module.log

import android.app.Application
import android.content.Context
import com.torvinor.framework.utils.ComboLog
import com.torvinor.openapi.ComboApplication
import com.torvinor.support.base.EnvHeaders
import com.torvinor.support.base.utils.DeviceUtils
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.DefaultInvokeCallback
import com.landaren.combo.framework.LaunchTrace
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IComboModuleInterfaceRoot
import com.landaren.combo.utils.JSONHelper
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.utilities.LogRetentionHelper
import com.landaren.platform.utilities.URLUtils
import com.landaren.telemetry.Telemetry
import org.json.JSONObject

object LogModule : IComboModuleInterfaceRoot {

    @JvmField
    var m__m: RuntimeDirector? = null

    @JvmField
    var state = 0 // 0 配置未就绪，1 已启用，-1 停用
    @JvmField
    var area = "cn" // 国服环境对应 cn，国际服环境对应 os，在设置环境时赋值。
    @JvmField
    var url = "" // 设置环境时通过 ConfigCenter 获取。
    @JvmField
    var logLevel = LogLevel.Info
    @JvmField
    val helper = LogHelper<String>()
    @JvmField
    var lastAgeGateStatus = LogRetentionHelper.Lrsag.DEFAULT
    @JvmField
    var lastUploadUrl: String = ""

    override fun init(context: Application) {
        val hotfixDirector = this.m__m
        if (hotfixDirector != null && hotfixDirector.isRedirect(0)) {
            hotfixDirector.invocationDispatch(0, this, context)
            return
        }
        // The interceptor is registered at once, while the level and the enabled flag only arrive
        // when the product config is ready.
        ComboInternal.registerInvokeInterceptor(H5logUploadInterceptor())
        ConfigCenter.prodConfig()
            .registerConfigReadyCallback(LogConfigReadyCallback(context))
    }

    override fun setLanguage(lang: String) {
        val hotfixDirector = this.m__m
        if (hotfixDirector != null && hotfixDirector.isRedirect(2)) {
            hotfixDirector.invocationDispatch(2, this, lang)
            return
        }
    }

    override fun setEnvironment(env: Int) {
        val hotfixDirector = this.m__m
        if (hotfixDirector != null && hotfixDirector.isRedirect(1)) {
            hotfixDirector.invocationDispatch(1, this, env)
            return
        }
        area = if (ConfigCenter.currentConfig().isOversea) {
            "os"
        } else {
            "cn"
        }
        // Any trailing question mark is dropped; lastUploadUrl starts equal to url and only
        // differs once the minor branch rewrites it.
        url = ConfigCenter.currentConfig().url("h5log").removeSuffix("?")
        lastUploadUrl = url
    }

    internal fun initTelemetry(context: Context) {
        val hotfixDirector = this.m__m
        if (hotfixDirector != null && hotfixDirector.isRedirect(3)) {
            hotfixDirector.invocationDispatch(3, this, context)
            return
        }
        // An empty url means setEnvironment has not supplied an h5log address, so telemetry is not
        // started.
        if (url.isEmpty()) {
            LogUtils.w("logModule empty url!")
            return
        }
        Telemetry.initEnv(context, 0, 0)
        setConfigAndStartTelemetry()
    }

    private fun setConfigAndStartTelemetry() {
        val hotfixDirector = this.m__m
        if (hotfixDirector != null && hotfixDirector.isRedirect(4)) {
            hotfixDirector.invocationDispatch(4, this, *ArrayHelper.EMPTY)
            return
        }
        // Recorded so h5log can detect a later change of the age-gate status and restart telemetry
        // with the matching settings.
        lastAgeGateStatus = LogRetentionHelper.lrsag
        val map: MutableMap<String, Any?> = mutableMapOf(
            "area" to area,
            "launch_trace_id" to LaunchTrace.getLaunchTraceId()
        )
        if (area == "os" && LogRetentionHelper.isMinor()) {
            map["report_memory_cache_size"] = 100
            map["report_disk_cache_size"] = 0
            // Minors in the os area go to a separate topic with the lrsag query added, and get a
            // 100-entry memory cache and no disk cache, so nothing is kept on the device.
            lastUploadUrl = URLUtils.replaceQueryParamIfExist(
                url,
                "topic",
                "plat_explog_sdk_v2_minor"
            )
            lastUploadUrl =
                URLUtils.addURLQuery(lastUploadUrl, "lrsag", LogRetentionHelper.Lrsag.MINOR.code.toString())
        } else {
            map["report_memory_cache_size"] = 30
            map["report_disk_cache_size"] = 2000
            lastUploadUrl = url
        }
        Telemetry.setConfig(JSONHelper.toJSONString(map))
        Telemetry.startKibanaService(url)
    }


    fun h5log(params: String?) {
        val hotfixDirector = this.m__m
        if (hotfixDirector != null && hotfixDirector.isRedirect(5)) {
            hotfixDirector.invocationDispatch(5, this, params)
            return
        }
        // A stopped module drops every entry; before the config is ready (state 0) entries are
        // queued in helper and replayed by LogConfigReadyCallback once the module is enabled.
        if (state < 0) return
        if (params != null) {
            if (state > 0) {
                if (url.isEmpty()) {
                    LogUtils.w("logModule empty url!")
                    return
                }
                try {
                    // The minor status is rechecked on each upload for the os area, so a change
                    // after start rebuilds the telemetry config and the upload URL before this
                    // entry is sent.
                    if (area == "os" &&
                        lastAgeGateStatus != LogRetentionHelper.lrsag
                    ) {
                        setConfigAndStartTelemetry()
                    }
                    val json = JSONObject(params)
                    // A missing log_level or a name outside LogLevel throws, and the catch below
                    // logs the whole entry and drops it.
                    val level = LogLevel.valueOf(json.getString("log_level"))
                    json.put("device_id", SDKInfo.deviceId())
                    json.put("sdk_env", EnvHeaders.getEnv())
                    json.put("device_name", DeviceUtils.getUserName(ComboApplication.getContext()))
                    json.put("bundle_id", ComboApplication.getContext().applicationInfo.packageName)
                    // An entry is sent only when its level is at or above the configured level, so
                    // with logLevel Info an entry at a lower-ordered level is dropped.
                    if (level.ordinal >= logLevel.ordinal) {
                        Telemetry.reportToKibana(lastUploadUrl, json.toString(), 0, true)
                    }
                } catch (err: Throwable) {
                    ComboLog.e("cast h5log string error: $params")
                }
            } else {
                helper.offer(params)
            }
        }
    }


    object Dispatcher : IComboDispatcher {

        @JvmField
        var m__m: RuntimeDirector? = null

        override fun invoke(
            functionName: String,
            cfg: String?,
            asyncCallbackId: Int,
        ) {
            val hotfixDirector = this.m__m
            if (hotfixDirector != null && hotfixDirector.isRedirect(0)) {
                hotfixDirector.invocationDispatch(0, this, functionName, cfg, asyncCallbackId)
                return
            }
            val params = cfg ?: ""
            val config = try {
                JSONObject(params)
            } catch (e: Exception) {
                JSONObject()
            }
            // Only upload is handled; other names answer an async caller with code -10, and no
            // reply is sent when asyncCallbackId is negative.
            if (functionName == "upload") {
                h5log(params)
                return
            } else if (asyncCallbackId >= 0) {
                DefaultInvokeCallback(asyncCallbackId, "")
                    .callback(-10, "no such method: $functionName found in combo.")
            }
        }

        override fun invokeReturn(
            functionName: String,
            cfg: String?,
        ): String {
            val hotfixDirector = this.m__m
            if (hotfixDirector != null && hotfixDirector.isRedirect(1)) {
                return hotfixDirector.invocationDispatch(1, this, functionName, cfg) as String
            }
            val config = try {
                JSONObject(cfg ?: "")
            } catch (e: Exception) {
                JSONObject()
            }
            // No method returns a value here, so every name gets the -10 reply.
            return "{\"ret\":\"-10\",\"msg\":\"no such method: $functionName found in ${this.javaClass.name}\"}"
        }
    }

}
