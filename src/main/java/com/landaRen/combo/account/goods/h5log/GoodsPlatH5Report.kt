package com.landaren.combo.account.goods.h5log

import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.trace.H5LogProxy
import com.landaren.platform.utilities.LifecycleIdHelper
import org.json.JSONObject
import java.util.HashMap

/**
 * 商品相关H5日志上报
 */
internal object GoodsPlatH5Report {

    const val PAY_GET_GOODS = "pay_get_goods"

    public fun report(
        module: String,
        function: String,
        tkCode: Int = 0,
        tkMessage: String = "",
        ext: Map<String, Any>? = null
    ) {
        val report = HashMap<String, Any>()
        report["module"] = module
        report["function"] = function
        report["login_trace_id"] = LifecycleIdHelper.getLoginLifecycleId()

        // Entries from ext are copied in after the fixed keys, so an ext key named module,
        // function or login_trace_id replaces the built-in value.
        if (ext?.isNotEmpty() == true) {
            report.putAll(ext)
        }

        H5LogProxy.alarm(tkCode, tkMessage, report)
    }

    // region 支付模块日志上报
    /**
     * eventMsg：
     * "error_code" to 错误码
     * "error_message" to 错误信息
     */
    fun payModuleKibanaReport(eventName: String, eventMsg: Map<String, Any?>?, isPayPlatForm: Boolean = false) {
        val report = HashMap<String, Any>()
        report["module"] = "pay"
        report["event_name"] = eventName
        val msgBuilder = JSONObject()
        // Every value is stored as its toString form, so numbers and booleans reach the log as
        // strings inside the msg JSON.
        eventMsg?.forEach {
            msgBuilder.put(it.key, it.value.toString())
        }
        report["msg"] = msgBuilder.toString()
        if (isPayPlatForm) {
            report["pay_platform_log"] = true
        }

        // 添加account信息上报
        val accountInfo = JSONObject()
        // Account and role fields are read at report time, so they reflect whoever is signed in
        // when the event is logged.
        accountInfo.put("account_id", ComboInternal.accountChannelInternal().getAccountId())
        accountInfo.put("account_type", ComboInternal.accountChannelInternal().getAccountType())
        accountInfo.put("account_name", ComboInternal.accountChannelInternal().getAccountName())
        accountInfo.put("role_id", ComboInternal.accountChannelInternal().getRoleId())
        accountInfo.put("role_server", ComboInternal.accountChannelInternal().getServerId())
        report["account_info"] = accountInfo.toString()

        H5LogProxy.recordEvent(report)
    }

// endregion
}
