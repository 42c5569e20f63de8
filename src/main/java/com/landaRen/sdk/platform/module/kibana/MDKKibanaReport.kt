/*
 * Builds event maps and hands them to H5LogProxy. payModuleKibanaReport tags every event with
 * module "pay". It packs eventMsg and the current account and role into JSON strings, adds flags
 * only when they apply, and records the result through recordEvent. report builds a generic alarm
 * from module, function, the login lifecycle id and any extra fields, and sends it with a code and
 * message through alarm. The PAY_* constants are event names passed to payModuleKibanaReport.
 */
package com.landaRen.sdk.platform.module.kibana

import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaren.combo.trace.H5LogProxy
import com.torvinor.framework.utils.ComboLog
import com.landaren.platform.utilities.LifecycleIdHelper
import org.json.JSONObject

object MDKKibanaReport {

    /**
     * Of these names, only PAY_FINAL_CALLBACK changes the map contents, by adding tk_code.
     */
    const val PAY_CHECK_BEFORE_START = "pay_check_before_start"
    const val PAY_CREATE_ORDER = "pay_create_order"
    const val PAY_BEGIN_CALL = "pay_begin_call"
    const val PAY_SHOW_UI = "pay_show_ui"
    const val PAY_THIRD_WECHAT = "pay_third_wechat"
    const val PAY_THIRD_ALI = "pay_third_ali"
    const val PAY_FINAL_CALLBACK = "pay_final_callback"
    const val PAY_PLATFORM_LOG = "pay_platform_log"
    const val PAY_LIMIT_NOTICE = "pay_limit_notice"

    /**
     * 埋点上报
     *
     * @param eventName    event
     * @param eventMsg     需要上报的数据
     * @param isPayPlatForm 是否为支付平台日志
     * @param eventCode    事件告警码
     */
    fun payModuleKibanaReport(
        eventName: String,
        eventMsg: Map<String, Any?>?,
        eventCode: Int = -1,
        isPayPlatForm: Boolean = false,
        realTime: Boolean = false,
        mdkDebugLog: Boolean = false
    ) {
        val param: MutableMap<String, Any?> = HashMap()
        param["module"] = "pay"
        param["event_name"] = eventName

        // 拼装 msg 参数
        val mapMsg = JSONObject()
        if (eventMsg != null) {
            for ((key, value) in eventMsg) {
                // Every value is stringified, and a null value becomes "null". Example:
                // mapOf("amount" to 6) gives msg {"amount":"6"}.
                mapMsg.put(key, value.toString())
            }
        }
        param["msg"] = mapMsg.toString()

        if (PAY_FINAL_CALLBACK == eventName) {
            // eventCode defaults to -1, and only final-callback events carry it.
            param["tk_code"] = eventCode
        }

        // 是否为 支付平台包
        if (isPayPlatForm) {
            // The flag is added only when true, so a missing key means false.
            param["pay_platform_log"] = true
        }

        // 拼装account_info  json
        val mapUserInfo = JSONObject()
        // With no current account, the id, type and name are all sent as empty strings. The
        // account is read anew for each field.
        mapUserInfo.put("account_id", MDKAccountManager.getCurrentAccount()?.uid ?: "")
        mapUserInfo.put("account_type", MDKAccountManager.getCurrentAccount()?.type ?: "")
        mapUserInfo.put("account_name", MDKAccountManager.getCurrentAccount()?.name ?: "")
        // A missing gameConfig gives empty role_id and role_server.
        mapUserInfo.put("role_id", MDKConfig.getInstance().gameConfig?.roleId ?: "")
        mapUserInfo.put("role_server", MDKConfig.getInstance().gameConfig?.region ?: "")
        param["account_info"] = mapUserInfo.toString()
        // Marks the event for upload without waiting for the next batch.
        if (realTime) {
            param["real_time"] = true
        }
        if (mdkDebugLog) {
            // The whole param map, including account_info, is written to the log only when this
            // flag is passed.
            ComboLog.d("MDKKibanaReport $eventName $param")
        }

        H5LogProxy.recordEvent(param)
    }

    /**
     * 通用的alarm事件
     *
     * 适用场景：通用的事件上报
     * @param module 业务模块
     * @param function 业务方法
     * @param tkCode 事件告警码
     * @param tkMessage 错误message
     * @param ext 可扩展参数，通常为了对齐每个场景无法被公用的字段
     */
    fun report(
        module: String,
        function: String,
        tkCode: Int = 0,
        tkMessage: String? = "",
        ext: Map<String, Any?>? = null
    ) {
        val param: MutableMap<String, Any?> = HashMap()
        param["module"] = module
        param["function"] = function
        // ext is merged after these keys, so an ext entry named "module", "function" or
        // "login_trace_id" replaces them. Example: ext {"module":"x"} sends module "x".
        param["login_trace_id"] = LifecycleIdHelper.getLoginLifecycleId()
        if (!ext.isNullOrEmpty()) {
            param.putAll(ext)
        }

        // A null tkMessage is sent as an empty string.
        H5LogProxy.alarm(tkCode, tkMessage ?: "", param)
    }
}
