package com.landaren.combo.attribution.appsFlyer.combo.box

import android.os.Build
import com.torvinor.module.platform.trace.MDKTracker
import com.google.gson.annotations.SerializedName
import com.landaren.combo.attribution.appsFlyer.AppsFlyerHandler
import com.landaren.combo.attribution.appsFlyer.utils.AppsFlyerLogUtil
import com.landaren.combo.config.ComboProdConfig
import com.landaren.combo.config.ConfigCenter
import com.landaren.platform.utilities.JsonHelper
import org.json.JSONObject

internal object BoxConfigHandler {

    /**
     * FAILED means the config could not be read, as opposed to DISABLED, which means it was read
     * and turned AppsFlyer off.
     */
    enum class ConfigResult {
        ENABLED,
        DISABLED,
        FAILED
    }

    fun analyzeComboBoxConfig(successAction: () -> Unit) {
        ConfigCenter.prodConfig().registerConfigReadyCallback(object : ComboProdConfig.IConfigReadyCallback {
            override fun whenReady(config: Map<String, Any>) {
                val result = handleConfig(config)
                when (result) {
                    ConfigResult.ENABLED -> {
                        // AppsFlyer config enabled
                        successAction()
                    }
                    ConfigResult.DISABLED -> {
                        // AppsFlyer disabled
                    }
                    ConfigResult.FAILED -> {
                    }
                }
            }

            // A failed fetch still hands over a config map, which may hold locally cached values,
            // so it goes through the same checks.
            override fun whenFail(config: Map<String, Any>) {
                // 将whenFail也交给handleConfig处理
                val result = handleConfig(config)
                when (result) {
                    ConfigResult.ENABLED -> {
                        // AppsFlyer config enabled
                        successAction()
                    }
                    ConfigResult.DISABLED -> {
                    }
                    ConfigResult.FAILED -> {
                        // 首次启动时初始化AppsFlyer，其他情况直接返回
                        if (AppsFlyerHandler.isFirstActive) {
                            AppsFlyerLogUtil.i("AppsFlyer enabled due to first init", "box_config_load_local_failed")
                            successAction()
                        }
                    }
                }
            }
        })
    }

    internal fun handleConfig(config: Map<String, Any?>): ConfigResult {
        return try {
            // A missing key is tracked as state 3, the same as a parsing error; a disabled or
            // blacklisted config is tracked as state 2.
            val appsFlyerConfig = config["appsflyer_config"] ?: run {
                AppsFlyerLogUtil.i("No appsFlyerConfig found", "box_config_load_failed")
                MDKTracker.trackAppsFlyerReport(stage = 3)
                return ConfigResult.FAILED
            }
            AppsFlyerLogUtil.d("appsFlyerConfig: $appsFlyerConfig")

            val configObj = JSONObject(JsonHelper.toJSONString(appsFlyerConfig))

            // optBoolean gives false when "enabled" is absent or not a boolean, so AppsFlyer must
            // be enabled explicitly.
            if (!configObj.optBoolean("enabled")) {
                AppsFlyerLogUtil.i("AppsFlyer is not enabled", "box_config_load_failed")
                MDKTracker.trackAppsFlyerReport(
                    stage = 2,
                    ext = hashMapOf(
                        "isFirst" to if (AppsFlyerHandler.isFirstActive) 1 else 0
                    )
                )
                return ConfigResult.DISABLED
            }

            // optString gives "" for a missing key, which isInBlackList treats as not blacklisted.
            if (isInBlackList(configObj.optString("device_blacklist"))) {
                AppsFlyerLogUtil.i("AppsFlyer is in the blacklist", "box_config_load_failed")
                MDKTracker.trackAppsFlyerReport(
                    stage = 2,
                    ext = hashMapOf(
                        "isFirst" to if (AppsFlyerHandler.isFirstActive) 1 else 0
                    )
                )
                return ConfigResult.DISABLED
            }

            AppsFlyerLogUtil.i("AppsFlyer is enabled", "box_config_load_success")
            ConfigResult.ENABLED
        } catch (e: Exception) {
            AppsFlyerLogUtil.e("Error in analyzing ComboBox Config: ${e.message}")
            MDKTracker.trackAppsFlyerReport(stage = 3)
            ConfigResult.FAILED
        }
    }

    internal fun isInBlackList(blackListString: String?): Boolean {
        if (blackListString.isNullOrEmpty()) return false

        val blackList = JsonHelper.toList(blackListString, BlackListItem::class.java)
        val os = Build.VERSION.RELEASE
        val device = Build.MODEL

        // An entry matches on exact model plus exact OS release, or on either field being "*"
        // while the other matches exactly; "*" in both fields matches no device.
        return (blackList.firstOrNull {
            it.device == device && it.osVersion == os
                    || it.osVersion == "*" && it.device == device
                    || it.osVersion == os && it.device == "*"
        } != null).also {
            if (it) {
                AppsFlyerLogUtil.d("device is in blacklist")
            }
        }
    }

    /**
     * Field names map to the JSON keys "os_version" and "device_model" in the device_blacklist
     * array.
     */
    data class BlackListItem(
        @SerializedName("os_version")
        val osVersion: String,
        @SerializedName("device_model")
        val device: String
    )
}
