package com.landaRen.sdk.inner.impl

import com.torvinor.framework.utils.ComboLog
import com.torvinor.support.base.utils.DeviceUtils
import com.landaRen.sdk.inner.api.AccessInfo
import com.landaRen.sdk.inner.api.IConfigInnerInterface
import com.landaRen.sdk.inner.entry.ABTestEntry
import com.landaRen.sdk.inner.extend.firstOrNull
import com.landaRen.sdk.inner.extend.isNullOrEmpty
import com.landaRen.sdk.inner.impl.abtract.AbstractInnerLinkOpenConfig
import com.landaRen.support.utils.MD5Utils
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.info.SDKInfo
import com.landaren.platform.utilities.JsonHelper
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class LinkInnerOpenABTestConfig(
    configName: String, configApi: IConfigInnerInterface
) : AbstractInnerLinkOpenConfig(configName, configApi) {

    /**
     * Every path ends by invoking result once, with either a JSON string or null.
     */
    override fun doRequest(result: (String?) -> Unit) {
        val test = ConfigCenter.packageConfig().webViewConfig()
            .optJSONArray("inner_open_ab_test_config")

        if (test.isNullOrEmpty()) {
            result.invoke(null)
            return
        }

        // The first entry whose env matches the current SDK environment wins; later duplicates for
        // the same env are ignored, and non-object entries are skipped.
        test?.firstOrNull { it is JSONObject && it.optInt("env") == SDKInfo.envInfo.env }.apply {
            if (this is JSONObject) {
                val appId = optString("ab_test_app_id")
                val appKey = optString("ab_test_app_key")
                val sceneId = optString("ab_test_scene_id")
                val userId = SDKInfo.deviceId()
                startABTestRequest(appId, appKey, sceneId, userId, result)
            } else {
                result.invoke(null)
            }
        }
    }

    override fun access(accessInfo: AccessInfo): Boolean = accessInner()

    override fun needNotify(): Boolean = accessInner()

    private fun accessInner(): Boolean {
        val config = getConfigFromLocal()

        ComboLog.i("InnerOpen ${this::class.java.simpleName} access config=$config")
        if (config.isEmpty()) return false
        val entry = JsonHelper.fromJSON(config, ABTestEntry::class.java) ?: return false
        // Only the exact string "1" enables the feature; a missing configs object, empty local
        // config or unparsable JSON all mean no access.
        return entry.configs?.switch == "1"
    }

    private fun startABTestRequest(
        appId: String, appKey: String, sceneId: String, userId: String, result: (String?) -> Unit
    ) {
        // Any empty credential ends the request with null before signing, so the callback still
        // fires exactly once.
        if (appId.isEmpty() || appKey.isEmpty() || sceneId.isEmpty()) {
            result.invoke(null)
            return
        }
        // The signature string fixes field order and leaves experiment_id empty; the same sceneId,
        // userId and appKey always yield the same MD5, and appKey itself is never sent in the
        // body.
        val appSign = MD5Utils.toMD5("experiment_id=&scene_id=$sceneId&uid=$userId&key=$appKey")
        val data = hashMapOf(
            "app_id" to appId,
            "app_sign" to appSign,
            "uid" to userId,
            "scene_id" to sceneId,
            "params" to listOf(
                mapOf(
                    "k" to "game_biz",
                    "v" to ConfigCenter.currentConfig().gameBiz,
                ),
                mapOf(
                    "k" to "client_type",
                    "v" to "${ConfigCenter.runtimeConfig().load("client_type")}",
                ),
                mapOf(
                    "k" to "device_model", "v" to DeviceUtils.getDeviceModel()
                ),
                mapOf(
                    "k" to "os_version", "v" to DeviceUtils.getDeviceVersion()
                )
            )
        )

        try {
            ComboNetClient.default().requestWithUrlId("abtestUrl").withClientConfig {
                it.connectTimeout(10, TimeUnit.SECONDS)
                it.callTimeout(30, TimeUnit.SECONDS)
            }.withRequestConfig { it.post(data) }.enqueue(object :
                ComboResponseCallback<List<ABTestEntry>?>() {
                override fun onSuccess(response: List<ABTestEntry>?) {
                    ComboLog.i("InnerOpen startABTestRequest onSuccess $response")
                    // Only the entry whose configId equals the requested sceneId is kept; with no
                    // match, or a null response, toJSONString receives null rather than an empty
                    // entry.
                    result.invoke(JsonHelper.toJSONString(response?.filterNotNull()
                        ?.firstOrNull { it.configId == sceneId }))
                }

                override fun onFailure(errCode: Int, t: Throwable) {
                    result.invoke(null)
                }
            })
        } catch (e: Exception) {
            result.invoke(null)
        }
    }
}
