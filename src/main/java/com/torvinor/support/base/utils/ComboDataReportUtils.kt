package com.torvinor.support.base.utils

import android.text.TextUtils

@Deprecated(message = "旧invoke/invokeReturn上报")
class ComboDataReportUtils {
    companion object {
        const val ACTION_INVOKE = "invoke"
        const val ACTION_INVOKE_RETURN = "invokeReturn"
        const val ACTION_CALLBACK = "callback"
        var accountInfo: Map<String, Any>? = LinkedHashMap()
        var roleInfo: String? = ""

        var blackList: List<String> = ArrayList()

        fun setAccount(data: Map<String, Any>?) {
            accountInfo = data
        }

        fun setRole(data: String?) {
            roleInfo = data
        }

        /**
         * Replaces the black list only when report_black_list is a map whose key entry is a list;
         * any other shape leaves the previous list in place.
         */
        fun setConfig(config: Map<String, Any>) {
            if (config["report_black_list"] is Map<*, *>) {
                val map = config["report_black_list"] as MutableMap<*, *>
                if (map["key"] is List<*>) {
                    blackList = map["key"] as MutableList<String>
                }
            }
        }

        /**
         * Functions named in the black list are skipped entirely; params and result are added only
         * when non-null.
         */
        fun report(action: String, funcName: String, params: String? = null, result: String? = null) {
            if (blackList.contains(funcName)) {
                return
            }
            val reportData: MutableMap<String, Any?> = LinkedHashMap()
            reportData["function"] = funcName
            reportData["action"] = action
            if (params != null) {
                reportData["parameters"] = params
            }
            if (result != null) {
                reportData["result"] = result
            }
            // An account map that is null or empty is left out of the report.
            if (accountInfo != null && !accountInfo!!.isEmpty()) {
                reportData["account"] = accountInfo
            }
            if (!TextUtils.isEmpty(roleInfo)) {
                reportData["role"] = roleInfo
            }
        }
    }
}
