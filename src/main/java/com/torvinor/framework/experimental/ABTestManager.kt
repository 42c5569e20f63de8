package com.torvinor.framework.experimental

import android.content.Context
import com.torvinor.framework.experimental.entities.ABTestEntity
import com.torvinor.framework.utils.ComboLog
import com.torvinor.openapi.ComboApplication
import com.landaRen.support.utils.MD5Utils
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.info.SDKInfo
import com.landaren.platform.utilities.PreferenceUtils
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * Process-wide experiment flags, kept in memory and backed by one shared-preferences file.
 */
object ABTestManager {
    val data = ConcurrentHashMap<String, Any>()
    const val SP_NAME = "combo_oversea_abtest_sp"
    /**
     * defaultValue is returned only if the lookup throws. A flag with nothing cached reads as
     * false.
     */
    fun isEnable(experimentName: String, defaultValue: Boolean = false): Boolean {
        return runCatching {
            // After the first lookup the key always holds a Boolean. Later calls never reread
            // storage, and later server results never replace it.
            if (data[experimentName] == null) {
                // load from cache
                val cache = loadABTestStorage(experimentName, SDKInfo.deviceId())
                data[experimentName] = cache
            }
            // This return leaves isEnable from inside runCatching. Only a stored true enables the
            // flag.
            return data[experimentName] == true
        }.getOrElse { defaultValue }
    }

    /**
     * Fire-and-forget. Errors are logged, never thrown, and the result arrives asynchronously in
     * data and storage.
     */
    fun fetchABTestFromServer(experimentName: String, uid: String) {
        runCatching {
            // assemble data
            val context = ComboApplication.getContext() ?: return
            val realAppInfoResId = context.resources.getIdentifier(
                "abtest_oversea_config_json",
                "string", context.packageName
            )
            val configJSON = context.resources.getString(realAppInfoResId).run {
                // An empty config string ends the whole fetch here with no request and no log.
                if (isEmpty()) return
                JSONObject(this)
            }

            // Top-level values for the experiment. Each is empty when the experiment or field is
            // absent.
            val defaultJson = configJSON.optJSONObject(experimentName)
            var appId = defaultJson?.optString("app_id")?: ""
            var appKey = defaultJson?.optString("app_key")?: ""
            var experimentID = defaultJson?.optString("experiment_id")?: ""
            var sceneID = defaultJson?.optString("scene_id")?: ""

            // The first extraEnv entry whose enable_envs lists the current environment replaces
            // all four values. Entries without enable_envs never match.
            val extraJsonArray: JSONArray? = defaultJson?.optJSONArray("extraEnv")
            if (extraJsonArray != null && extraJsonArray.length() > 0) {
                var matchEnv = false
                for (index in 0 until extraJsonArray.length()) {
                    val configJson = extraJsonArray.optJSONObject(index)

                    // 需要兼容单环境和多环境配置
                    val enableEnvs = configJson.optJSONArray("enable_envs")
                    if (enableEnvs != null && enableEnvs.length() > 0) {
                        //存在多环境的情况
                        for (i in 0 until enableEnvs.length()) {
                            // The environment is compared by its string form.
                            if (enableEnvs.optString(i) == ("${ConfigCenter.currentConfig().env}")) {
                                matchEnv = true
                                break
                            }
                        }
                    }
                    if (matchEnv) {
                        appId = configJson?.optString("app_id") ?: ""
                        appKey = configJson?.optString("app_key") ?: ""
                        experimentID = configJson?.optString("experiment_id") ?: ""
                        sceneID = configJson?.optString("scene_id") ?: ""
                        break
                    }
                }
            }
            // Signature is the MD5 of fields in this fixed order with appKey last. For example,
            // experiment_id=1&scene_id=2&uid=u&key=k. appKey itself is never sent.
            val appSign = MD5Utils.toMD5("experiment_id=$experimentID&scene_id=$sceneID&uid=$uid&key=$appKey")
            val parameterMap = hashMapOf(
                "app_id" to appId,
                "app_sign" to appSign,
                "uid" to uid,
                "scene_id" to sceneID
            )
            ComboLog.d("startABTestRequest params = $parameterMap")
            ComboNetClient.default().requestWithUrlId("abtestUrl")
                .withRequestConfig {
                    it.post(parameterMap)
                }
                .enqueue(object : ComboResponseCallback<List<ABTestEntity>?>() {
                    override fun onSuccess(response: List<ABTestEntity>?) {
                        // parse data
                        runCatching {
                            ComboLog.d("startABTestRequest onSuccess $response")
                            response?.filterNotNull()?.forEach { record ->
                                val configJson = JSONObject(record.configs.toString())
                                if (configJson.has(experimentName)) {
                                    /**
                                     * Only the first record that has this experiment sets the
                                     * in-memory flag. Every matching record is still written to
                                     * storage, so the last one wins there.
                                     */
                                    if (!data.containsKey(experimentName)) { //此处只保存第一个获取到的数据（实际返回可能有多个实验）
                                        // save data to mem cache
                                        data[experimentName] = configJson.getBoolean(experimentName)
                                    }
                                    // save data to storage
                                    saveABTestToStorage(experimentName, uid, record.configs.toString())
                                }
                            }
                        }.onFailure {
                            ComboLog.e("fetchABTestFromServer, parse data error")
                        }
                    }

                    override fun onFailure(errCode: Int, t: Throwable) {
                        ComboLog.d("startABTestRequest onFailure errCode = $errCode", t)
                    }
                })
        }.onFailure {
            ComboLog.e("fetchABTestFromServer, assemble data error")
        }
    }

    /**
     * Returns false when there is no context, no entry, invalid JSON, or the key is missing from
     * the JSON.
     */
    fun loadABTestStorage(experimentName: String, deviceId: String): Boolean {
        try {
            val context = ComboApplication.getContext() ?: return false
            val cacheConfig = PreferenceUtils.getString(
                context, SP_NAME, "$experimentName" + "_$deviceId"
            )
            // No entry yet means the experiment counts as disabled.
            if (cacheConfig.isNullOrEmpty()) return false
            val configJson = JSONObject(cacheConfig)
            val value = configJson.optBoolean(experimentName)
            ComboLog.d("loadABTestStorage. $experimentName: $value")
            return value
        } catch (e: Exception) {
            e.printStackTrace()
            ComboLog.d("loadABTestStorage error", e)
        }
        return false
    }

    /**
     * Stores the full configs JSON under "<experimentName>_<deviceId>", overwriting any earlier
     * value.
     */
    fun saveABTestToStorage(
        experimentName: String,
        deviceId: String,
        configStr: String
    ) {
        val context = ComboApplication.getContext() ?: return
        PreferenceUtils.saveString(
            context,
            SP_NAME,
            "$experimentName" + "_$deviceId",
            configStr
        )
        ComboLog.d("saveABTestResultToLocalCache. configStr: $configStr")
    }
}
