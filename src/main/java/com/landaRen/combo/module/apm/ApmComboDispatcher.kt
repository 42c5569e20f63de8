package com.landaren.combo.module.apm

import com.landaren.combo.extern.api.IComboExternDispatcher
import org.json.JSONObject

/**
 * Routes calls arriving through the Combo extern interface by function name to CaldelioModule;
 * nothing here returns a value to the caller except through callbacks.
 */
object ApmComboDispatcher : IComboExternDispatcher {
    override fun invoke(functionName: String, params: String, index: Int) {
        val paramsStr = params ?: ""

        // Parsed once up front so "config" and "crash_add_custom_key_value" can read fields; null,
        // empty or malformed params fall back to an empty object whose opt* calls yield "" or
        // false.
        val paramsObj = try {
            JSONObject(paramsStr)
        } catch (ex: Exception) {
            JSONObject()
        }

        when (functionName) {
            "start" -> CaldelioModule.start(paramsStr)

            "make_anr" -> CaldelioModule.makeANR(params ?: "")

            "crash_in_java" -> CaldelioModule.crashInJava(params ?: "")

            "block_report" -> CaldelioModule.blockReport(params ?: "")

            "gamelog_report" -> CaldelioModule.gamelogReport(params ?: "")

            "config" -> {
                // Missing keys arrive as "" and use_device_name as false, so a partial payload
                // still reaches initConfig.
                CaldelioModule.initConfig(
                    paramsObj.optString("game_version"),
                    paramsObj.optString("symbol_id"),
                    paramsObj.optString("a_id"),
                    paramsObj.optString("user_id"),
                    paramsObj.optString("user_device_id"),
                    paramsObj.optBoolean("use_device_name")
                )
            }

            "set_aid" -> CaldelioModule.setAid(paramsStr)

            "set_uid" -> CaldelioModule.setUid(paramsStr)

            "set_ftc_switch" -> CaldelioModule.setFtcSwitch(paramsStr)

            "set_user_device_id" -> CaldelioModule.setUserDeviceId(paramsStr)

            "crash_delete_unsent_dump" -> CaldelioModule.deleteUnsentReports()

            "set_server_id" -> CaldelioModule.setServerId(paramsStr)

            "set_lrsag" -> CaldelioModule.setLrsag(paramsStr)

            "crash_add_custom_key_value" -> {
                // opt keeps the raw JSON type (number, boolean, object); setCustomKey stringifies
                // it, and a missing value becomes "".
                CaldelioModule.setCustomKey(
                    paramsObj.optString("key"),
                    paramsObj.opt("value")
                )
            }

            "callback" -> CaldelioModule.callbackMethod(index, functionName)

            else -> {
                // 仅在需要回调时才触发
                if (index >= 0) {
                    // A negative index means the caller wants no callback, so unknown names are
                    // silently dropped in that case.
                    CaldelioModule.dealCallbackFunctionNotFound(index, functionName)
                }
            }
        }
    }

    override fun invokeReturn(functionName: String, params: String): String {
        val paramsStr = params ?: ""
        val paramsObj = try {
            JSONObject(paramsStr)
        } catch (ex: Exception) {
            JSONObject()
        }

        // invokeReturn always answers with ret -10 for every name; the parsed params are not read.
        return "{\"ret\":\"-10\",\"msg\":\"no such method: $functionName found in ${this::class.java.name}\"}"
    }
}
