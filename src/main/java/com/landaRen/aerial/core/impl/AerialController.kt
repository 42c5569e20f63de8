package com.landaren.aerial.core.impl

import android.os.Build
import com.google.gson.reflect.TypeToken
import com.landaren.aerial.core.AerialConfig
import com.landaren.aerial.core.api.IAerialEventListener
import com.landaren.aerial.core.bean.AerialEvent
import com.landaren.aerial.core.bean.MDKTrackerEvent
import com.landaren.aerial.core.impl.collect.AerialParamCenter
import com.landaren.aerial.core.impl.reporter.AerialReporter
import com.landaren.aerial.core.network.BaseResponse
import com.landaren.aerial.core.network.BlackListItem
import com.landaren.aerial.core.network.NetworkService
import com.landaren.aerial.core.network.UploadConfig
import com.landaren.aerial.core.utils.AttributionTracker
import com.landaren.aerial.core.utils.GsonUtil
import com.landaren.aerial.core.utils.LocalStorage
import com.landaren.aerial.core.utils.LogUtil

/**
 * 采集输入输出控制器
 */
class AerialController {

    private val aerialParamCenter = AerialParamCenter()

    private val aerialReporter = AerialReporter(aerialParamCenter)

    private var reportConfig: ReportConfig? = null

    private val aerialListeners = mutableListOf<IAerialEventListener>()

    /**
     * 直接上报自定义参数
     */
    fun doReport(map: Map<String, String>) {
        aerialReporter.doReport(map)
    }

    /**
     * 直接上报自定义参数
     */
    fun doReport(paramStr: String) {
        // An empty string skips parsing; invalid JSON or a JSON null is logged and also results in
        // an empty report.
        val originMap = if (paramStr.isNotEmpty()) {
            try {
                GsonUtil.gson.fromJson<Map<String, Any?>>(
                    paramStr,
                    object : TypeToken<Map<String, Any?>>() {}.type
                ) ?: emptyMap<String, String>()
            } catch (e: Exception) {
                LogUtil.e("exception when castToMap with $paramStr")
                emptyMap<String, String>()
            }
                .toMutableMap()
        } else {
            emptyMap()
        }

        val transformMap = mutableMapOf<String, String>()
        originMap.forEach {
            // Only string values are kept; numbers, booleans, nested objects and nulls from the
            // JSON are logged and dropped, so {"a":"x","b":1} reports only a.
            if (it.value is String) {
                transformMap[it.key] = it.value as? String ?: ""
            } else {
                try {
                    LogUtil.e("error format: ${it.key} -> ${it.value}")
                } catch (e: Exception) {
                    // 忽略日志输出异常
                }
            }
        }

        aerialReporter.doReport(transformMap)
    }

    /**
     * 更新自定义参数
     */
    fun updateProviderValue(key: String, value: String) {
        aerialParamCenter.updateCache(key, value)
    }

    /**
     * 仅当参数在白名单内时更新自定义参数
     */
    fun updateProviderValueInWhiteList(key: String, value: String) {
        // Until the config request finishes reportConfig is null and every update is dropped, not
        // queued.
        reportConfig?.let {
            if (it.isAllAllowed) {
                aerialParamCenter.updateCache(key, value)
                LogUtil.d("updateProviderValueInWhiteList success: $key")
            } else {
                if (it.allowedFields.contains(key)) {
                    aerialParamCenter.updateCache(key, value)
                    LogUtil.d("updateProviderValueInWhiteList success: $key")
                }
            }
        }
    }

    /**
     * 采集关闭
     */
    fun disable() {
        // Clearing the listeners means later init results are not delivered to anyone.
        aerialReporter.disable()
        aerialListeners.clear()
    }

    /**
     * 采集初始化
     */
    fun init(aerialConfig: AerialConfig) {
        // Listeners from the config are added before the reporter, so they receive each event
        // first; calling init again appends them a second time.
        aerialListeners.addAll(aerialConfig.listeners)
        aerialListeners.add(aerialReporter)
        aerialConfig.extraParamProviders.forEach {
            it.init(aerialConfig.context)
        }
        aerialParamCenter.init(
            aerialConfig.extraParamProviders,
            aerialConfig.sdkParam.appId,
            aerialConfig.area
        )
        LogUtil.d("start request upload config.")
        // The flag is written before the config request, so only the very first init ever sees
        // firstInit as true, even if that run's request fails or the process dies.
        val firstInit = LocalStorage.getInt("AERIAL_SP_KEY_INIT", 0) == 0
        if (firstInit) {
            LocalStorage.saveInt("AERIAL_SP_KEY_INIT", 1)
            // The first-time event is sent before the config request starts, so it always arrives
            // ahead of the init success or failure event.
            aerialListeners.forEach {
                it.onReceiveEvent(AerialEvent.SDK_INIT_FIRST_TIME, "init first time")
            }
        }
        NetworkService.loadConfig(
            aerialConfig.sdkParam,
            object : NetworkService.ILoadConfigCallback {
                override fun onSuccess(response: BaseResponse<UploadConfig>, ext: MutableMap<String, String>?) {
                    onLoadConfigSuccess(response.data, ext)
                }

                override fun onFailure(msg: String, ext: MutableMap<String, String>?) {
                    LogUtil.e("request upload config failed: $msg")
                    onLoadConfigFailure(msg, ext)
                }

                private fun onLoadConfigSuccess(uploadConfig: UploadConfig, ext: MutableMap<String, String>?) {
                    LogUtil.d("loadConfig success: $uploadConfig")
                    // A blacklist match turns reporting off even when the server marks it enabled;
                    // the whitelist is still stored in reportConfig.
                    val enabled = uploadConfig.enabled && !isInBlackList(uploadConfig.blackList)
                    LogUtil.v("enable : $enabled")
                    val originMap = try {
                        GsonUtil.gson.fromJson<Map<String, Any?>>(
                            uploadConfig.params,
                            object : TypeToken<Map<String, Any?>>() {}.type
                        ) ?: emptyMap<String, Any?>()
                    } catch (e: Exception) {
                        LogUtil.e("exception when castToMap with ${uploadConfig.params}")
                        emptyMap<String, Any?>()
                    }
                    // Only allowed_fields is read from the decoded params; a missing key, a JSON
                    // null or an unparseable params string all end up as an empty list, which is
                    // treated like a failed config load below.
                    val allowedFields = originMap["allowed_fields"] as List<String>? ?: emptyList()
                    if (allowedFields.isEmpty()) {
                        // An empty whitelist after a successful request falls back exactly like a
                        // network failure: first launch enables reporting with every field
                        // allowed, later launches disable it.
                        if (firstInit) {
                            // The type entry is added to the map passed in by the callback itself
                            // when ext is non-null, so the caller's map is modified.
                            val attributionTrackExt = (ext ?: mutableMapOf()).apply {
                                putAll(
                                    mutableMapOf(
                                        "type" to "1"
                                    )
                                )
                            }
                            AttributionTracker.attributionTracker?.invoke(
                                MDKTrackerEvent.STAGE_ATTRIBUTION_INIT_LOAD_CONFIG_FAILED,
                                attributionTrackExt
                            )
                            // Fallback config: enabled and isAllAllowed are both true, so
                            // updateProviderValueInWhiteList accepts any key on a first launch
                            // with no usable config.
                            onResult(ReportConfig(true, true, emptyList()), "init sdk with fallback")
                        } else {
                            val attributionTrackExt = (ext ?: mutableMapOf()).apply {
                                putAll(
                                    mutableMapOf(
                                        "type" to "2"
                                    )
                                )
                            }
                            AttributionTracker.attributionTracker?.invoke(
                                MDKTrackerEvent.STAGE_ATTRIBUTION_INIT_LOAD_CONFIG_FAILED,
                                attributionTrackExt
                            )
                            onResult(ReportConfig(false, false, emptyList()), "parse config error")
                        }
                        return
                    }
                    // Elapsed time is measured from attributionInitStartTime, which is then reset
                    // to 0; a second success in the same process would therefore report a time
                    // counted from 0.
                    val time = System.currentTimeMillis() - AttributionTracker.attributionInitStartTime
                    AttributionTracker.attributionInitStartTime = 0L
                    val attributionTrackExt = (ext ?: mutableMapOf()).apply {
                        putAll(
                            mutableMapOf(
                                "time" to time.toString()
                            )
                        )
                    }
                    AttributionTracker.attributionTracker?.invoke(
                        MDKTrackerEvent.STAGE_ATTRIBUTION_INIT_LOAD_CONFIG_SUCCESS,
                        attributionTrackExt
                    )
                    onResult(
                        ReportConfig(
                            enabled,
                            false,
                            allowedFields,
                            uploadConfig.interval
                        ),
                        "init sdk upload: ${uploadConfig.enabled}"
                    )
                }

                private fun onLoadConfigFailure(msg: String, ext: MutableMap<String, String>?) {
                    // msg is the failure message from the network layer, not a retry count.
                    LogUtil.e("loadConfig failed, retryCnt=$msg")
                    if (firstInit) {
                        val attributionTrackExt = (ext ?: mutableMapOf()).apply {
                            putAll(
                                mutableMapOf(
                                    "type" to "1"
                                )
                            )
                        }
                        AttributionTracker.attributionTracker?.invoke(
                            MDKTrackerEvent.STAGE_ATTRIBUTION_INIT_LOAD_CONFIG_FAILED,
                            attributionTrackExt
                        )
                        onResult(ReportConfig(true, true, emptyList()), "init sdk with fallback")
                    } else {
                        val attributionTrackExt = (ext ?: mutableMapOf()).apply {
                            putAll(
                                mutableMapOf(
                                    "type" to "2"
                                )
                            )
                        }
                        AttributionTracker.attributionTracker?.invoke(
                            MDKTrackerEvent.STAGE_ATTRIBUTION_INIT_LOAD_CONFIG_FAILED,
                            attributionTrackExt
                        )
                        onResult(ReportConfig(false, false, emptyList()), msg)
                    }
                }

                private fun onResult(reportConfig: ReportConfig, msg: String) {
                    // reportConfig is stored before the enabled check, so whitelisted updates
                    // follow the latest config even when init failed.
                    this@AerialController.reportConfig = reportConfig
                    if (reportConfig.enabled) {
                        aerialReporter.init(
                            aerialConfig.context,
                            aerialConfig.area,
                            aerialConfig.env,
                            reportConfig.intervalSeconds,
                            launchTraceId = aerialConfig.launchTraceId
                        )
                        // SDK_INIT_SUCCESS is sent only from the param center callback, after the
                        // reporter has been initialised with the config interval.
                        aerialParamCenter.onConfigChanged(
                            aerialConfig.context,
                            reportConfig
                        ) {
                            onInitSuccess(msg)
                        }
                    } else {
                        onInitFailed(msg)
                    }
                }
            })
    }

    private fun onInitFailed(msg: String) {
        aerialListeners.forEach {
            it.onReceiveEvent(AerialEvent.SDK_INIT_FAILED, msg)
        }
    }

    internal fun onInitSuccess(msg: String) {
        aerialListeners.forEach {
            it.onReceiveEvent(AerialEvent.SDK_INIT_SUCCESS, msg)
        }
    }

    private fun isInBlackList(blackListString: String?): Boolean {
        // A null or empty blacklist, or one that fails to parse, never blocks the device.
        if (blackListString == null || blackListString.isEmpty()) {
            return false
        } else {
            val blackList = try {
                GsonUtil.gson.fromJson<List<BlackListItem>>(
                    blackListString,
                    object : TypeToken<List<BlackListItem>>() {}.type
                ) ?: emptyList()
            } catch (e: Exception) {
                LogUtil.e("exception when castToList with $blackListString")
                emptyList<BlackListItem>()
            }
            val osVersion = Build.VERSION.RELEASE
            val deviceBrand = Build.MODEL
            // A rule matches on exact model and OS release, or on "*" in one of the two fields; a
            // rule with "*" in both fields matches no device.
            val inBlackList = blackList.firstOrNull {
                (it.device == deviceBrand && it.osVersion == osVersion)
                        || (it.osVersion == "*" && it.device == deviceBrand)
                        || (it.osVersion == osVersion && it.device == "*")
            } != null
            if (inBlackList) {
                LogUtil.d("device is in blacklist")
                return true
            }

            return false
        }
    }

    /**
     * intervalSeconds defaults to 3 when it is not taken from the server, as in both fallback
     * configs.
     */
    data class ReportConfig(
        val enabled: Boolean,
        val isAllAllowed: Boolean,
        val allowedFields: List<String>,
        val intervalSeconds: Int = 3
    )
}
