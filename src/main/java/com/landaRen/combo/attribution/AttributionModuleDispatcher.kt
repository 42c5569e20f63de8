package com.landaren.combo.attribution

import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.framework.DefaultInvokeCallback
import org.json.JSONObject

/**
 * Combo 框架通过 [IComboDispatcher] 连接具体模块，AttributionModuleDispatcher 是 Attribution 模块的具体实现.
 *
 * 此类实现了 Combo Api 的手动分发功能
 */
internal object AttributionModuleDispatcher : IComboDispatcher {

    /**
     * Unparseable or null params fall back to an empty object, so optString returns "" instead of
     * throwing.
     */
    override fun invoke(functionName: String, params: String?, index: Int) {
        val paramsJsonObject = try {
            JSONObject(params ?: "")
        } catch (e: Exception) {
            JSONObject()
        }
        when (functionName) {
            "report_event" -> {
                // Receives the raw params string, not the parsed object; null becomes "".
                AttributionModule.reportAttributionInvoke(params ?: "")
            }
            "set_cps_info" -> {
                AttributionModule.setCpsInfo(
                    registerCps = paramsJsonObject.optString("register_cps"),
                    cps = paramsJsonObject.optString("cps")
                )
            }
            else -> {
                // A negative index means no callback is expected, so unknown methods are then
                // silently ignored.
                if (index >= 0) {
                    DefaultInvokeCallback(index, "").callback(
                        -10,
                        "no such method: $functionName found in combo."
                    )
                }
            }
        }
    }

    /**
     * Always reports an unknown method with ret -10; the parsed params are not used.
     */
    override fun invokeReturn(functionName: String, params: String?): String {
        val paramsJsonObject = try {
            JSONObject(params ?: "")
        } catch (e: Exception) {
            JSONObject()
        }
        return "{\"ret\":\"-10\",\"msg\":\"no such method:" +
                " $functionName found in ${javaClass.name}\"}"
    }

}
