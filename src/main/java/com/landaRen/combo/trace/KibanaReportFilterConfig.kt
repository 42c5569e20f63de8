package com.landaren.combo.trace

import com.landaRen.support.utils.GsonUtils
import com.landaren.combo.config.ConfigCenter
import org.json.JSONObject

object KibanaReportFilterConfig {

    const val CONFIG_VALUE = "h5log_filter_config"

    const val MODULE_KEY_WORD = "module"

    /**
     * Returns true only when the map's "module" string names an entry in the "h5log_filter_config"
     * value and some key of that entry maps to a list holding the report's string value for the
     * same key.
     */
    fun needFilter(reportDataMap: Map<String, Any>): Boolean {
        ConfigCenter
            .prodConfig()
            .config
            .get(CONFIG_VALUE)
            ?.toString()
            ?.let { config ->
                reportDataMap[MODULE_KEY_WORD]?.let {
                    // Non-string module values, a missing config or a missing module entry all
                    // fall through to false.
                    if (it is String) {
                        try {
                            val json = JSONObject(config)
                            val specificJSON = json.optJSONObject(it)
                            if (specificJSON == null) {
                                return false
                            }

                            // Example: module "pay" with config {"pay":{"event":["a","b"]}}
                            // filters a report whose "event" is "b".
                            val filterMap = GsonUtils.toMaps<List<String>>(specificJSON.toString())
                            filterMap.forEach { (key, items) ->
                                val innerValue = reportDataMap[key]
                                if (innerValue is String) {
                                    if (innerValue in items) {
                                        return true
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Malformed config JSON is logged and treated as no filter.
                            e.printStackTrace()
                        }
                    }

                }
            }

        return false
    }
}
