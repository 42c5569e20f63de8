package com.torvinor.module.passport.platform

import android.content.Context
import com.torvinor.framework.utils.ComboLog
import com.torvinor.openapi.ComboApplication
import com.torvinor.support.base.utils.DeviceUtils
import com.landaRen.support.utils.MD5Utils
import com.landaren.combo.common.ComboInitResponseCallback
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.trace.H5LogProxy
import com.landaren.platform.account.sdk.Porte
import com.landaren.platform.account.sdk.PorteConfig
import com.landaren.platform.account.sdk.PorteEnv
import com.landaren.platform.utilities.JsonHelper
import com.landaren.platform.utilities.PreferenceUtils
import org.json.JSONArray
import org.json.JSONObject

object PassportPlatformHandler {

    private var isABTestOpen: Boolean = false

    private var abtestRespListener: IPassportABTestResponseListener? = null
    private var isABTestLocked: Boolean = false
    private var defaultPassportEnable: Boolean = false
    private var isPassportEnable: Boolean = false
    private var needABTestRequest: Boolean = true

    /**
     * AB试验是否开户
     */
    @Synchronized
    fun isEnable(): Boolean {
        // The first call after onGameInitStart fixes the result: later changes to isABTestOpen,
        // such as a late AB response, are not seen until onGameInitStart clears the lock again.
        if (!isABTestLocked) {
            // A closed decision also clears the stored transfer flag, so a device that drops out
            // of the experiment reads false from getAccountsTransferStatus.
            if (!isABTestOpen) setAccountsTransferStatus(false)
            isPassportEnable = isABTestOpen
            isABTestLocked = true
            ComboLog.i("passport_enable_result:[${isPassportEnable}]")
            kibanaReport(function = "is_enable", ext = hashMapOf("code" to isPassportEnable))
        }

        return isPassportEnable
    }

    /**
     * 平台AppID
     */
    fun passportAppId(): String {
        return if (!isPassportEnable) {
            ""
        } else {
            ConfigCenter.currentConfig().passportAppId
        }
    }

    /**
     * 平台sdk版本号
     */
    fun getPortePlatformVersion(): String {
        return "2.46.0"
    }

    /**
     * AB试验开户和判定监听器
     */
    fun registerABTestResponseListener(listener: IPassportABTestResponseListener) {
        abtestRespListener = listener
    }

    /**
     * 绑定状态，SharePreference
     */
    fun getAccountsTransferStatus(): Boolean {
        return PreferenceUtils.getBoolean(
            ComboApplication.getContext(), "mdk_passport_sp", "account_transfer_key"
        )
    }

    /**
     * 绑定状态，SharePreference
     */
    fun setAccountsTransferStatus(status: Boolean) {
        PreferenceUtils.saveBoolean(
            ComboApplication.getContext(), "mdk_passport_sp", "account_transfer_key", status
        )
    }

    /**
     * 游戏初始阶段，决定是否开户辅流程
     */
    fun onGameInitStart() {
        // Reset first so each game init decides again; every early return below leaves
        // isABTestOpen false unless a branch sets it.
        isABTestLocked = false
        isABTestOpen = false
        val comboConfig: String = getComboConfigValue("combo_porte_config_json")
        kibanaReport(
            function = "load_combo_config", ext = hashMapOf("msg" to comboConfig)
        )

        if (comboConfig.isEmpty()) {
            // 降级
            isABTestOpen = false
        } else {
            try {
                val comboJsonObject = JSONObject(comboConfig)
                val passportAppId = ConfigCenter.currentConfig().passportAppId
                val passportEnv = ConfigCenter.currentConfig().passportEnv

                // 降级
                if (passportAppId.isEmpty() || passportEnv < 0 || passportEnv >= 6) {
                    kibanaReport(
                        function = "check_server_param",
                        ext = hashMapOf(
                            "passport_app_id" to passportAppId, "passport_env" to passportEnv
                        )
                    )

                    isABTestOpen = false
                } else {
                    // A missing or non-boolean "default_enable" reads as false. This value is also
                    // the fallback used by isPorteLoginOpen.
                    defaultPassportEnable = comboJsonObject.optBoolean("default_enable")
                    isABTestOpen = defaultPassportEnable

                    val arrayObject: JSONArray? = comboJsonObject.optJSONArray("abtest")
                    // The first abtest item whose "enable_envs" list holds the current env as a
                    // string is chosen; for env 2 the list must contain "2". Later matching items
                    // are ignored.
                    val selectedABTestJsonObject: JSONObject? = arrayObject?.let { jsonArray ->
                        if (jsonArray.length() > 0) {
                            for (index in 0 until jsonArray.length()) {
                                val item = jsonArray.optJSONObject(index)
                                if (item != null) {
                                    val enableEnvStr = item.optString("enable_envs")
                                    val enableEnvList =
                                        JsonHelper.toList(enableEnvStr, String::class.java)

                                    val currentEnv = ConfigCenter.currentConfig().env.toString()
                                    if (enableEnvList.contains(currentEnv)) {
                                        return@let item
                                    }
                                }
                            }
                            null
                        } else {
                            null
                        }
                    }

                    // 如果没有AB实验配置，那就走默认的passport_enable逻辑
                    if (selectedABTestJsonObject == null) {
                        // With no matching experiment, the default alone decides, and a failed SDK
                        // init forces the feature off.
                        if (isABTestOpen) isABTestOpen = initPorteSDK()
                        return
                    }

                    val abTestAppId = selectedABTestJsonObject.optString("app_id")
                    val abTestAppKey = selectedABTestJsonObject.optString("app_key")
                    val abTestSceneId = selectedABTestJsonObject.optString("scene_id")
                    // An empty device id is replaced by a fixed string, so all such devices share
                    // one cache key and one experiment uid.
                    val deviceId = SDKInfo.deviceId().let { it.ifEmpty { "825454657684sdfgdfgtdgbfddgdgd546546545616" } }
                    // The cached config for this scene and device decides the state before the
                    // network reply arrives; with no cache the result is defaultPassportEnable.
                    val useCacheResult = loadABTest(configId = abTestSceneId, deviceId = deviceId)
                    ComboLog.i("passport_abtest_cache:[${useCacheResult}]")
                    kibanaReport(
                        function = "load_abtest_cache", ext = hashMapOf("msg" to useCacheResult)
                    )

                    var isPassportInit = false
                    if (useCacheResult) {
                        if (initPorteSDK()) {
                            // 如果开关是开，那就切
                            isABTestOpen = true
                            isPassportInit = true
                        } else {
                            // IMPORTANT: porte 平台初始化失败情况,主动降级至关
                            isABTestOpen = false
                            // Returning here also skips the network request, so a failed init
                            // keeps the feature off for this launch.
                            return
                        }
                    } else {
                        isABTestOpen = false
                    }

                    // For client type 8 the request is sent only once per process; other client
                    // types send it on every onGameInitStart.
                    if (needABTestRequest) {
                        // 该客户端类型只请求一次实验
                        if (SDKInfo.getClientType() == 8) {
                            needABTestRequest = false
                        }

                        startABTestRequest(
                            appId = abTestAppId,
                            appKey = abTestAppKey,
                            sceneId = abTestSceneId,
                            userId = deviceId
                        ) {
                            val configId = it.configId
                            val configs = it.configs.toString()

                            // This runs when the response arrives. If isEnable has already locked
                            // the result, the new value reaches only the cache and the listener,
                            // not isEnable.
                            isABTestOpen = isPorteLoginOpen(configs)
                            ComboLog.i("passport_abtest_response:[${isABTestOpen}]")
                            if (isABTestOpen) {
                                // The SDK is set up at most once per init: when the cache had
                                // already set it up, only the result is stored. If a late init
                                // fails, nothing is saved, so the next launch does not start from
                                // a cached open state.
                                if (isPassportInit.not()) {
                                    if (initPorteSDK()) {
                                        // 初始化成功，存储结果
                                        saveABTest(
                                            configId = configId, deviceId = deviceId, configStr = configs
                                        )
                                    } else {
                                        isABTestOpen = false
                                    }
                                } else {
                                    saveABTest(
                                        configId = configId, deviceId = deviceId, configStr = configs
                                    )
                                }

                                if (isABTestOpen) abtestRespListener?.onOpen() else abtestRespListener?.onClose()
                            } else {
                                // 命中对照组，存储状态
                                saveABTest(
                                    configId = configId, deviceId = deviceId, configStr = configs
                                )
                                abtestRespListener?.onClose()
                            }
                        }
                    }
                }
            } catch (exception: Throwable) {
                // 降级
                kibanaReport(
                    function = "passport_init",
                    tkCode = -1,
                    ext = hashMapOf("msg" to exception.stackTraceToString())
                )
            }
        }
    }

    /**
     * 初始化passport平台的SDK
     */
    private fun initPorteSDK(): Boolean {
        try {
            val passportAppId = ConfigCenter.currentConfig().passportAppId
            val passportEnv = ConfigCenter.currentConfig().passportEnv
            // Any env outside 0..5 falls back to DEV, although onGameInitStart already rejects
            // such values.
            val env = when (passportEnv) {
                0 -> PorteEnv.PRODUCT
                1 -> PorteEnv.PRE
                2 -> PorteEnv.UE
                3 -> PorteEnv.DEV
                4 -> PorteEnv.SANDBOX
                5 -> PorteEnv.PTS
                else -> PorteEnv.DEV
            }
            val gameBiz = SDKInfo.gameBiz()
            val taptapClientId =
                ConfigCenter.packageConfig().accountConfig().optString("taptap_client_id")
            val taptapClientToken =
                ConfigCenter.packageConfig().accountConfig().optString("taptap_client_token")
            val deviceId = SDKInfo.deviceId()
            val deviceClientType = SDKInfo.getClientType().toString()

            val porteConfig = PorteConfig(
                passportAppId,
                env,
                gameBiz,
                "",
                "87da81a4ec19",
                taptapClientId,
                taptapClientToken,
                deviceId,
                deviceClientType,
                false
            )

            // The performance action ends with DEFAULT on success and FAILURE in the catch, so
            // each start is paired with exactly one end.
            ComboInternal.performanceModule()?.let {
                it.onActionStart("PORTE_INIT", "LOCAL")
            }

            Porte.setup(ComboApplication.getContext(), porteConfig)

            ComboInternal.performanceModule()?.let {
                it.onActionEnd(
                    "PORTE_INIT", "DEFAULT"
                )
            }

            ComboLog.i("passport_init_result: success")
        } catch (throwable: Throwable) {
            kibanaReport(
                function = "prote_init",
                tkCode = -1,
                ext = hashMapOf("stage" to "failed", "msg" to throwable.message)
            )
            ComboInternal.performanceModule()?.let {
                it.onActionEnd(
                    "PORTE_INIT", "FAILURE"
                )
            }
            ComboLog.i("passport_init_result: failed")
            // 初始化失败降级至关
            return false
        }

        return true
    }

    /**
     * 读入实验配置
     */
    @Synchronized
    private fun loadABTest(configId: String, deviceId: String): Boolean {
        // The key is "<sceneId>_<deviceId>"; it holds the raw configs string from the response,
        // not a boolean.
        return isPorteLoginOpen(
            PreferenceUtils.getString(
                ComboApplication.getContext(), "mdk_passport_sp", "${configId}_${deviceId}"
            )
        )
    }

    /**
     * 保存实验配置
     */
    @Synchronized
    private fun saveABTest(configId: String?, deviceId: String, configStr: String) {
        // This logs the current isABTestOpen, not the value being stored; both callers set that
        // field from the same configs first.
        ComboLog.i("passport_abtest_save:[${isABTestOpen}]")
        kibanaReport(function = "save_abtest_cache", ext = hashMapOf("msg" to isABTestOpen))

        PreferenceUtils.saveString(
            ComboApplication.getContext(), "mdk_passport_sp", "${configId}_${deviceId}", configStr
        )
    }

    private fun isPorteLoginOpen(configStr: String?): Boolean {
        // Null, empty, unparsable or loginType-less input all give defaultPassportEnable; only
        // loginType "porte" gives true.
        if (configStr.isNullOrEmpty()) {
            return defaultPassportEnable
        }

        return try {
            val jsonObject = JSONObject(configStr)
            val loginType = jsonObject.optString("loginType")
            if (loginType.isEmpty()) {
                // loginType 为空时走兜底逻辑
                return defaultPassportEnable
            }

            return loginType == "porte"
        } catch (e: Exception) {
            e.printStackTrace()
            defaultPassportEnable
        }
    }

    /**
     * 开户决策
     */
    private fun startABTestRequest(
        appId: String,
        appKey: String,
        sceneId: String,
        userId: String,
        successAction: (ABTestEntry) -> Unit
    ) {
        fun sign(): String {
            // The signed string keeps experiment_id empty and uses the device id as uid, with
            // appKey appended last as the key.
            return MD5Utils.toMD5("experiment_id=&scene_id=${sceneId}&uid=${userId}&key=${appKey}")
        }

        fun params(): List<Any> {
            // Each param is sent as a {"k","v"} pair; client_type comes from the runtime config,
            // converted with toString.
            return listOf(mutableMapOf("k" to "game_biz", "v" to ConfigCenter.currentConfig().gameBiz),
                mutableMapOf(
                    "k" to "client_type",
                    "v" to ConfigCenter.runtimeConfig().load("client_type").toString()
                ),
                mutableMapOf("k" to "device_model", "v" to DeviceUtils.getDeviceModel()),
                mutableMapOf("k" to "os_version", "v" to DeviceUtils.getDeviceVersion())
            )
        }

        kibanaReport(
            function = "request_abtest", ext = hashMapOf(
                "stage" to "call", "app_id" to appId,
                "scene_id" to sceneId,
                "device_id" to userId,
            )
        )
        val abTestParam = hashMapOf(
            "app_id" to appId,
            "app_sign" to sign(),
            "uid" to userId,
            "scene_id" to sceneId,
            "params" to params(),
        )

        // The lock is taken before enqueue; if building or enqueuing the request throws, it is
        // counted down here so initialisation is not left waiting, and the exception is still
        // rethrown.
        ComboInitResponseCallback.startLock()
        try {
            val logCallback = ABTestRequestCallback(sceneId, successAction)

            ComboNetClient.default().requestWithUrlId("abtestUrl").withRequestConfig {
                it.post(abTestParam)
            }.enqueue(logCallback)
        } catch (exception: Exception) {
            ComboInitResponseCallback.countDownLock()
            throw exception
        }
    }

    /**
     * 获取Combo的Config
     */
    private fun getComboConfigValue(key: String): String {
        // A missing resource makes getString throw; it is caught and "" is returned, which the
        // caller treats as "feature off".
        var contentResult = ""
        try {
            val context: Context? = ComboApplication.getContext()
            if (context == null) {
                return ""
            } else {
                val keyId = context.resources.getIdentifier(
                    key, "string", context.packageName.toString()
                )
                contentResult = context.resources.getString(keyId)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        return contentResult
    }

    /**
     * 发送报备
     */
    internal fun kibanaReport(
        function: String,
        tkCode: Int = 0,
        tkMessage: String = "",
        ext: Map<String, Any?>? = null
    ) {
        val routineParam = hashMapOf<String, Any?>(
            "module" to "passport",
            "function" to function,
        )

        // Entries in ext with the same name overwrite "module" and "function".
        if (ext != null && ext.isNotEmpty()) {
            routineParam.putAll(ext)
        }

        H5LogProxy.alarm(tkCode, tkMessage, routineParam)
    }
}
