/*
 * Wraps one h5log reporter named by alias. init sets it up with environment, topic and base params
 * from PorteInfo. report and alarm remove null custom params before sending, and pass a JSON copy
 * to the legacy hook if one is registered.
 */
package com.landaren.platform.account.sdk.utils

import com.landaren.platform.account.sdk.PorteEnv
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.h5log.sdk.BaseParams
import com.landaren.platform.h5log.sdk.H5LogReport
import com.landaren.platform.h5log.sdk.H5logEnv
import com.landaren.platform.h5log.sdk.ReportConfig
import com.landaren.platform.utilities.JsonHelper

/**
 * The account SDK's h5log events: report for flow steps, alarm for errors. Events before init are
 * dropped by the reporter.
 */
object PorteH5logUtils {
    private const val ALIAS = "porte"
    private const val TOPIC = "plat_explog_sdk_v2"
    private const val SDK_VERSION = "2.46.0"

    /**
     * Null unless registKibanaReport was called. Once set, it receives every report and alarm as
     * JSON.
     */
    private var kibanaInvoke: ((dataJson: String) -> Unit)? = null

    /**
     * Fetched by alias on every access rather than stored.
     */
    private val reporter: H5LogReport
        get() = H5LogReport.getInstance(ALIAS)

    fun init(env: PorteEnv) {
        // Without an application context in PorteInfo, init returns without setting up the
        // reporter.
        val context = PorteInfo.applicationContext ?: return
        // Only PRODUCT maps to the production log environment. Every other environment reports to
        // TEST.
        val h5logEnv = if (env == PorteEnv.PRODUCT) H5logEnv.PROD else H5logEnv.TEST
        reporter.setUp(
            context,
            ReportConfig(h5logEnv, TOPIC),
            BaseParams(
                clientType = PorteInfo.clientType,
                sysVersion = PorteInfo.deviceOs,
                deviceId = PorteInfo.deviceID,
                deviceModel = PorteInfo.deviceModel,
                deviceName = PorteInfo.deviceName,
                packageName = PorteInfo.packageName,
                appId = PorteInfo.appId,
                appVersion = PorteInfo.appVersion,
                gameBiz = PorteInfo.gameBiz,
                sdkEnv = env.name.lowercase(),
                sdkVersion = SDK_VERSION
            )
        )
    }

    fun setDeviceFp(deviceFp: String) {
        reporter.setDeviceFp(deviceFp)
    }

    @Deprecated("登录SDK已自行实现h5log上报")
    fun registKibanaReport(kibanaInvoke: (dataJson: String) -> Unit) {
        this.kibanaInvoke = kibanaInvoke
    }

    fun report(porteEvent: String, porteAction: String, customParam: Map<String, Any?>? = null) {
        // Removes null entries so the map can hold non-null values, so {a=1, b=null} becomes
        // {a=1}.
        val extra = customParam.orEmpty().filterValues { it != null }.mapValues { it.value!! }
        reporter.report(porteEvent, porteAction, extra)
        // The module and function keys are added after the custom params, so they override custom
        // params with the same names.
        kibanaInvoke?.invoke(
            JsonHelper.toJSONString(extra + mapOf("module" to porteEvent, "function" to porteAction))
        )
    }

    fun alarm(
        business: String,
        event: String,
        errorCode: Int,
        errorMessage: String,
        customParam: Map<String, Any?>? = null
    ) {
        val extra = customParam.orEmpty().filterValues { it != null }.mapValues { it.value!! }
        reporter.alarm(errorCode, errorMessage, business, event, extra)
        kibanaInvoke?.invoke(
            JsonHelper.toJSONString(
                extra + mapOf(
                    "tk_code" to errorCode, "tk_message" to errorMessage,
                    "module" to business, "function" to event
                )
            )
        )
    }

    /**
     * A request that never got an answer from the server (no network, timeout...).
     */
    fun alarmLocalNetworkError(function: String, msg: String?) {
        // Local network errors use code -1, and an empty message when none is given.
        alarm("network", function, -1, msg ?: "")
    }
}
