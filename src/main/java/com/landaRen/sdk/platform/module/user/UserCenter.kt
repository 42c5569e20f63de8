package com.landaRen.sdk.platform.module.user

import com.torvinor.framework.utils.ComboLog
import com.torvinor.openapi.ComboApplication
import com.torvinor.support.base.utils.DeviceUtils
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.support.utils.MD5Utils
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.trace.KibanaDataReport
import com.landaren.platform.utilities.JsonHelper
import com.landaren.platform.utilities.PreferenceUtils

import org.json.JSONArray
import org.json.JSONObject

/**
 * @Description:获取用户中新的a/b实验数据，判断用户是否走uc登录接口
 */
object UserCenter {

    const val USER_CENTER_SP = "userCenterSp"

    const val USER_CENTER_KEY = "userCenterKey"

    private var appId = ""
    private var appKey = ""
    private var sceneId = ""
    private var clientType = ""
    private var aid = ""

    fun refreshABTest() {
        checkABTestOpen()
    }

    private fun checkABTestOpen() {
        // The uid sent and logged as device_id is clientType and aid joined by "_". These fields
        // stay empty until getUcEnable() has returned true, so call that first.
        startABTestRequestUc(appId, appKey, sceneId, "${clientType}_${aid}") {
            val configs = it.configs.toString()
            //保存config信息
            saveABTest(configs)
            ComboLog.i("user_center_abtest_response:[${isUcPorteLoginOpen(configs)}]")
        }
    }

    private fun startABTestRequestUc(
        appId: String,
        appKey: String,
        sceneId: String,
        userId: String,
        successAction: (ABTestEntryUc) -> Unit
    ) {
        h5LogReport(
            "request_abtest",
            ext = hashMapOf(
                "stage" to "call",
                "app_id" to appId,
                "app_key" to appKey,
                "scene_id" to sceneId,
                "device_id" to userId
            )
        )

        // The server checks this signature, so keep the field order and the empty experiment_id
        // exactly as written. Any change to this string changes the MD5.
        val params =
            "experiment_id=&scene_id=${sceneId}&uid=${userId}&key=$appKey"
        val appSign = MD5Utils.toMD5(params)
        val gameBiz = mapOf("k" to "game_biz", "v" to ConfigCenter.currentConfig().gameBiz)
        val clientType =
            mapOf(
                "k" to "account_center_client_type",
                "v" to ConfigCenter.runtimeConfig().load("client_type").toString()
            )
        val deviceModel = mapOf("k" to "device_model", "v" to DeviceUtils.getDeviceModel())
        val osVersion = mapOf("k" to "os_version", "v" to DeviceUtils.getDeviceVersion())
        val paramsExt = arrayListOf(gameBiz, clientType, deviceModel, osVersion)
        val requestBody = hashMapOf(
            "app_id" to appId,
            "app_sign" to appSign,
            "uid" to userId,
            "scene_id" to sceneId,
            "params" to paramsExt
        )

        ComboNetClient.default().requestWithUrlId("abtestUrl")
            .withRequestConfig {
                it.post(requestBody)
            }
            .enqueue(object :
                ComboResponseCallback<List<ABTestEntryUc>?>() {

                override fun onSuccess(response: List<ABTestEntryUc>?) {
                    ComboLog.d("startABTestRequest onSuccess ${response}")
                    response?.filterNotNull()?.forEach {
                        // Only the entry whose configId equals sceneId reaches successAction.
                        // Every other entry is reported as failed. If several entries match, each
                        // is saved in turn and the last one wins.
                        if (it.configId == sceneId) {
                            //匹配到对应的配置信息
                            successAction.invoke(it)
                        } else {
                            h5LogReport(
                                "request_abtest", -1, ext = hashMapOf(
                                    "stage" to "failed",
                                    "code" to it.configId,
                                    "msg" to it.toString()
                                )
                            )
                        }
                    }
                    //请求返回
                    h5LogReport(
                        "request_abtest", ext = hashMapOf(
                            "stage" to "success",
                            "msg" to response?.toString()
                        )
                    )
                }

                override fun onFailure(errCode: Int, t: Throwable) {
                    ComboLog.w("startABTestRequest onFailure $errCode | ${t.message}")
                    h5LogReport(
                        "request_abtest", -1, ext = hashMapOf(
                            "stage" to "failed",
                            "code" to errCode,
                            "msg" to t.message
                        )
                    )
                }
            })
    }

    /**
     * This reads only the cached preference and makes no network call. It returns false until
     * refreshABTest() has saved a config under the current key.
     */
    fun getABTest(): Boolean {
        return loadABTest()
    }

    fun getUcEnable(): Boolean {
        val configStr = getComboConfigValue("combo_porte_config_json")
        h5LogReport("load_combo_config", ext = hashMapOf("msg" to configStr))
        if (configStr.isEmpty()) {
            return false
        }
        return try {
            val jsonObject = JSONObject(configStr)
            // Both flags must be true. optBoolean gives false when a key is missing or is not a
            // boolean.
            if (!jsonObject.optBoolean("enable")) {
                return false
            }
            if (!jsonObject.optBoolean("uc_enable")) {
                return false
            }
            val appId = ConfigCenter.currentConfig().passportAppId
            val env = ConfigCenter.currentConfig().passportEnv
            // Only passport env values 0 to 4 are accepted. Anything else, or an empty app id,
            // disables user center.
            if (appId.isEmpty() || env < 0 || env > 4) {
                h5LogReport(
                    "check_server_param", ext = hashMapOf(
                        "passport_app_id" to appId,
                        "passport_env" to env
                    )
                )
                return false
            }
            val abTest: JSONArray? = jsonObject.optJSONArray("abtest")
            if (abTest == null || abTest.length() <= 0) return false
            val certainAbTest =
                (0 until abTest.length()).firstNotNullOfOrNull {
                    val oldTest: JSONObject = abTest.optJSONObject(it) ?: return@firstNotNullOfOrNull null
                    val enableEnvs = oldTest.optString("enable_envs")
                    val enable =
                        JsonHelper.toList(
                            enableEnvs,
                            String::class.java
                        ).contains(ConfigCenter.currentConfig().env.toString())
                    if (enable) oldTest else null
                }
            if (certainAbTest == null) return false
            // These fields feed both the request and the preference key, so later saves and loads
            // depend on them.
            this.appId = certainAbTest.optString("app_id")
            this.appKey = certainAbTest.optString("app_key")
            this.sceneId = certainAbTest.optString("scene_id")
            this.clientType = SDKInfo.getClientType().toString()
            // With no logged-in account, aid is empty and the key ends in "__" followed by
            // clientType.
            this.aid = MDKAccountManager.getCurrentAccount()?.uid ?: ""
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun getComboConfigValue(key: String): String {
        return try {
            val context = ComboApplication.getContext() ?: return ""
            // getIdentifier returns 0 when the resource is absent. getString then throws, and the
            // catch turns that into "".
            val id = context.resources.getIdentifier(key, "string", context.packageName)
            context.resources.getString(id)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 埋点
     */
    private fun h5LogReport(
        function: String,
        tkCode: Int = 0,
        tkMessage: String = "",
        ext: Map<String, Any?>? = null
    ) {
        val map = HashMap<String, Any?>()
        map["module"] = "userCenter"
        map["function"] = function

        // Keys in ext are copied after module and function, so an ext entry with either name
        // overwrites them.
        if (ext != null && ext.isNotEmpty()) map.putAll(ext)
        KibanaDataReport.instance.alarm(tkCode, tkMessage, map)
    }

    //简易解析实验配置中uc_version是否为2
    internal fun isUcPorteLoginOpen(configStr: String?): Boolean {
        // The result is true only when uc_version is the string "2". Missing keys and unparseable
        // JSON both give false.
        if (configStr.isNullOrEmpty()) {
            return false
        }
        return try {
            val jsonObject = JSONObject(configStr)
            val ucVersion = jsonObject.optString("uc_version")
            "2" == ucVersion
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * The key is built from sceneId, aid and clientType at call time. It matches saveABTest only
     * while those fields are unchanged, for example after an account switch followed by
     * getUcEnable() the old entry is no longer read.
     */
    @Synchronized
    private fun loadABTest(): Boolean {
        val result = PreferenceUtils.getString(
            ComboApplication.getContext(),
            USER_CENTER_SP,
            "${USER_CENTER_KEY}_${sceneId}_${aid}_${clientType}"
        )
        return isUcPorteLoginOpen(result)
    }

    @Synchronized
    internal fun saveABTest(configStr: String) {
        PreferenceUtils.saveString(
            ComboApplication.getContext(),
            USER_CENTER_SP,
            "${USER_CENTER_KEY}_${sceneId}_${aid}_${clientType}",
            configStr
        )
    }

}
