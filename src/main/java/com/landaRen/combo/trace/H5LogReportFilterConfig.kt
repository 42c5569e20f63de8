package com.landaren.combo.trace

import com.landaRen.support.utils.GsonUtils
import com.landaren.combo.config.ConfigCenter
import org.json.JSONObject

object H5LogReportFilterConfig {

    const val CONFIG_VALUE = "h5log_filter_config"
    const val MODULE_KEY_WORD = "module"

    /**
     * Returns true only when the event's value for some configured key is in that key's list.
     * Missing config, missing module or malformed JSON all mean no filtering.
     */
    fun needFilter(reportDataMap: Map<String, Any?>): Boolean {
        val filterConfig = ConfigCenter.prodConfig().config[CONFIG_VALUE]
            ?.toString() ?: return false

        // 获取上报数据中的 module 值，如果 module  = null 不过滤
        val module = reportDataMap[MODULE_KEY_WORD] as? String ?: return false

        // 配置 json 转 map
        try {
            val configModuleJson = JSONObject(filterConfig)

            // Modules absent from the config are never filtered.
            val moduleFilterJson = configModuleJson.optJSONObject(module) ?: return false
            val reportMap = GsonUtils.toMaps<List<String>>(moduleFilterJson.toString())

            // 获取匹配字段，如果存在存在匹配字段内的值等于上报数据的值则过滤上报
            reportMap.forEach {
                val token = it.key
                val filterList = it.value
                // Non-string or missing values skip this key rather than ending the check.
                val tokenValue = reportDataMap[token] as? String ?: return@forEach

                // 如果存在匹配上则需要过滤上报
                if (filterList.contains(tokenValue)) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

}
