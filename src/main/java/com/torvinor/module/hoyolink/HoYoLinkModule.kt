package com.torvinor.module.hoyolink

import android.app.Application
import android.net.Uri

import com.torvinor.framework.utils.ComboLog
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.framework.ActivityStatus
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.DefaultInvokeCallback
import com.landaren.combo.framework.LifecycleManager
import com.landaren.combo.framework.ModulesManager
import com.landaren.combo.interf.IHoYoLinkModuleInternal
import com.landaren.combo.interf.IWidgetModuleInternal
import com.landaren.combo.trace.H5LogProxy
import com.landaren.combo.tracer.ComboTraceProxy
import com.landaren.combo.utils.PackageAreaEnvUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.sdk.hoyolink.HoYoLinkSDK
import com.landaren.sdk.hoyolink.api.IComboHoYoLinkUploadReporter
import com.landaren.sdk.hoyolink.const_.Area
import com.landaren.sdk.hoyolink.const_.IAppLaunchEvent
import com.landaren.sdk.hoyolink.const_.LaunchType

import org.json.JSONObject

/**
 * Bridges the HoYoLink SDK into the framework: forwards SDK trace events, records launch URIs for
 * attribution, and holds one deferred deeplink as a JSON string.
 */
object HoYoLinkModule : IHoYoLinkModuleInternal {
    @JvmField
    var m__m: RuntimeDirector? = null

    const val DEFERRED_DEEPLINK_KEY = "deferred_deeplink"
    /**
     * Empty means no deeplink; readers see "{}" instead.
     */
    private var deeplinkData = ""


    override fun init(context: Application) {
        var runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, this, context)
            return
        }

        HoYoLinkSDK.attachApplication(context)
        HoYoLinkSDK.setDataUploadReporter(object : IComboHoYoLinkUploadReporter {
            override fun reportUploadData(event: String) {
                var runtimeDirector1: RuntimeDirector? = m__m
                if (runtimeDirector1 != null && runtimeDirector1.isRedirect(0)) {
                    runtimeDirector1.invocationDispatch(0, this, event)
                    return
                }

                ComboTraceProxy.recordEvent(event)
            }

        })
        HoYoLinkSDK.registerAppLaunchListener(object : IAppLaunchEvent {
            override fun onAppLaunch(launchType: LaunchType, launchUri: Uri?) {
                var runtimeDirector1: RuntimeDirector? = m__m
                if (runtimeDirector1 != null && runtimeDirector1.isRedirect(0)) {
                    runtimeDirector1.invocationDispatch(0, this, launchType, launchUri)
                    return
                }

                (ModulesManager.loadModule("widget") as? IWidgetModuleInternal)?.onAppLaunch(context, launchUri)
                val uri = launchUri?.toString()
                // Empty or null launch URIs leave the stored deeplink and attribution value
                // unchanged.
                if (!uri.isNullOrEmpty()) {
                    // Parsed before the attribution update so deeplinkData is already set when the
                    // URI is published.
                    parseDeferredDeeplink(launchUri)
                    ComboInternal.attributionInternal()?.updateProviderValue("launch_app_uri", uri)
                }
            }
        })
        // The game activity's launch link is read on its create and on each new intent.
        LifecycleManager.registerActivityObserver { _, status ->
            if (status == ActivityStatus.ON_CREATE) {
                HoYoLinkSDK.analyzeUri(ComboApplication.getCurrentActivity(), LaunchType.ON_CREATE)
            } else if (status == ActivityStatus.ON_NEW_INTENT) {
                HoYoLinkSDK.analyzeUri(ComboApplication.getCurrentActivity(), LaunchType.ON_NEW_INTENT)
            }
        }
        val area = PackageAreaEnvUtils.getPackageArea(context)
        // Any area other than "os" or "cn" leaves the SDK area unset and only logs a warning.
        if (area == "os") {
            HoYoLinkSDK.setCurrentArea(Area.OVERSEA)
        } else if (area == "cn") {
            HoYoLinkSDK.setCurrentArea(Area.MAINLAND)
        } else {
            ComboLog.w("get package are error,get result:$area")
        }
        // Both color strings are looked up by name; a missing resource yields id 0, getString
        // throws, and the float icon keeps its default colors.
        try {
            val bgColorId = context.resources.getIdentifier("combo_hoyolink_back_button_bg_color", "string", context.packageName)
            val bgColor = context.resources.getString(bgColorId)
            val textColorId = context.resources.getIdentifier("combo_hoyolink_back_button_text_color", "string", context.packageName)
            val textColor = context.resources.getString(textColorId)
            HoYoLinkSDK.setFloatIconColor(bgColor, textColor)
        } catch (e: Exception) {
            ComboLog.e("get resource error", e)
        }
    }

    override fun clearDeferredDeeplink() {
        var runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            runtimeDirector.invocationDispatch(8, this, *ArrayHelper.EMPTY)
            return
        }

        deeplinkData = ""
    }

    override fun getDeferredDeeplink(): String {
        var runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            // The cast assumes the redirected call returns a non-null String.
            return runtimeDirector.invocationDispatch(9, this, *ArrayHelper.EMPTY) as String
        }

        // Callers always get parseable JSON, never an empty string.
        if (deeplinkData.isEmpty()) {
            return "{}"
        }
        return deeplinkData
    }

    override fun setDeferredDeeplink(params: String?) {
        var runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
            runtimeDirector.invocationDispatch(10, this, params)
            return
        }

        // Null, empty, an empty JSON object, or text that fails to parse all clear the stored
        // value.
        if (params.isNullOrEmpty()) {
            deeplinkData = ""
            return
        }
        try {
            val json = JSONObject(params)
            if (json.length() > 0) {
                // The caller's original text is kept as given, not the reserialized JSON.
                deeplinkData = params
            } else {
                deeplinkData = ""
            }
            H5LogProxy.recordEvent(
                hashMapOf(
                    "module" to "hoyolink",
                    "function" to "setDeferredDeeplink",
                    "msg" to "setDeferredDeeplink success, params is $deeplinkData"
                )
            )
        } catch (e: Exception) {
            deeplinkData = ""
            H5LogProxy.recordEvent(
                hashMapOf(
                    "module" to "hoyolink",
                    "function" to "setDeferredDeeplink",
                    "msg" to "setDeferredDeeplink failed, params is $params, exception is ${e.message}"
                )
            )
        }
        return
    }

    private fun parseDeferredDeeplink(launchUri: Uri?) {
        var runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
            runtimeDirector.invocationDispatch(11, this, launchUri)
            return
        }

        try {
            val value = launchUri?.getQueryParameter(DEFERRED_DEEPLINK_KEY)
            if (value != null) {
                // 保持参数完整性，开始可能一个以等号开头的字符串，这种需要保持
                val split = value.split("&")
                // Only trailing empty segments are dropped, so "a=1&b=2&&" keeps a and b, while an
                // empty segment in the middle still becomes an empty key.
                val validData = split.dropLastWhile {
                    it.isEmpty()
                }

                val json = JSONObject()
                validData.forEach {
                    // Splits on every "=", so for "k=a=b" only "a" is kept as the value; a segment
                    // without "=" gets an empty value.
                    val data = it.split("=")
                    val key = data.first()
                    val value = data.getOrNull(1) ?: ""
                    // A repeated key overwrites the earlier one, so "a=1&a=2" stores {"a":"2"}.
                    json.put(key, value)
                }
                deeplinkData = json.toString()
            } else {
                deeplinkData = ""
            }
        } catch (e: Exception) {
            // Any parse failure clears the stored deeplink instead of keeping an old one.
            deeplinkData = ""
            H5LogProxy.recordEvent(
                hashMapOf(
                    "module" to "hoyolink",
                    "function" to "parseDeferredDeeplink",
                    "msg" to "url is $launchUri"
                )
            )

        }

    }


    /**
     * Lifecycle, environment and language hooks do nothing here beyond the redirect check.
     */
    override fun onGameEnter(userId: String, region: String) {
        var runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, userId, region)
            return
        }

    }

    override fun onGameExit() {
        var runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, this, *ArrayHelper.EMPTY)
            return
        }

    }

    override fun onGameInitStart() {
        var runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }

    }

    override fun onGameInitSuccess() {
        var runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
            return
        }

    }

    override fun onGameReconnection() {
        var runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, this, *ArrayHelper.EMPTY)
            return
        }

    }

    override fun setEnvironment(env: Int) {
        var runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            runtimeDirector.invocationDispatch(6, this, env)
            return
        }

    }

    override fun setLanguage(lang: String) {
        var runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            runtimeDirector.invocationDispatch(7, this, lang)
            return
        }

    }

    /**
     * This module offers the game no command of its own, so every function name gets -10.
     */
    internal object Dispatcher : IComboDispatcher {

        override fun invoke(functionName: String, params: String?, index: Int) {
            val paramsLegal = params ?: ""
            try {
                JSONObject(paramsLegal)
            } catch (e: Exception) {
                JSONObject()
            }
            if (index >= 0) {
                DefaultInvokeCallback(index, "")
                    .callback(
                        -10,
                        "no such method: $functionName found in combo."
                    )
            }
        }

        override fun invokeReturn(functionName: String, params: String?): String {
            val paramsLegal = params ?: ""
            try {
                JSONObject(paramsLegal)
            } catch (e: Exception) {
                JSONObject()
            }
            return "{\"ret\":\"-10\",\"msg\":\"no such method: $functionName found in ${this::class.java.name}\"}"
        }
    }
}
