package com.torvinor.module.pay.platform.impl.abtest

import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.pay.platform.ABTestCashierType
import com.torvinor.module.pay.platform.ABTestValue
import com.torvinor.module.pay.platform.ComboEnv
import com.torvinor.module.pay.platform.api.IABTestManager
import com.torvinor.module.pay.platform.entry.ABTestEntry
import com.torvinor.module.pay.platform.impl.PayComboSupportApiImpl
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaRen.support.utils.MD5Utils
import com.landaren.combo.MHYCombo
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.common.ReportInterceptor
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.devicefingerprint.DeviceFPProxy
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.tracer.DeviceParams
import com.landaren.sdk.payplatform.Lasion
import com.landaren.sdk.payplatform.caller.LasionEnv
import com.landaren.sdk.payplatform.h5log.H5LogTrack
import org.json.JSONObject

/**
 * Holds the A/B test flags for one pay source, keyed by payFromType; the fields keep their
 * defaults until a request succeeds, so a failed or empty response leaves native cashier,
 * fold-other on, marketing enabled and no preload.
 */
@OptIn(ExperimentalStdlibApi::class)
internal abstract class AbstractABTestManager(
    private val payFromType: String,
    private val spSuffix: String
) : IABTestManager {
    var abTestFoldOther: Boolean = true
        private set
    var abTestDisableUserMarketing: Boolean = false
        private set
    var abTestEnablePreload: Boolean = false
        private set
    var abTestCashierType: String = ABTestCashierType.NATIVE.value
    var abTestCashierId: String = ""
    /**
     * Recomputed on every initPayPlatform, so it follows abTestCashierType only after init runs
     * again.
     */
    var blockH5Cashier = true // true -> 拦截 H5 收银台
        private set
    /**
     * Guards payPlatformConfigInit so the Lasion setup runs at most once per manager instance.
     */
    private var payPlatformConfigInitFinished = false
    var limitInt: Int = 0
        private set
    abstract fun getABTestSceneID(): String //生效环境的场景ID
    abstract fun getABTestValue(): ABTestValue //对应环境的测试专用值

    /**
     * Reads pay_platform_config.json from assets on every call; returns null if the file is absent
     * or not valid JSON.
     */
    fun getABTestConfigJson(): JSONObject? {
        var jsonConfig: JSONObject? = null
        try {
            ComboApplication.getContext().assets.open("pay_platform_config.json").let { stream ->
                jsonConfig = stream.bufferedReader().use { it.readText() }.let {
                    JSONObject(it)
                }
            }
        } catch (e: Exception) {
            ComboLog.w("onGameInit parse config exception", e)
        }
        return jsonConfig
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun startABTestRequest() {
        ComboLog.d("startABTestRequest type: $payFromType")
        // Init runs before the request so the payment platform is usable with default flags even
        // if the A/B call fails.
        initPayPlatform()
        val abTestEnv = getABTestValue()
        val abTestSceneId = getABTestSceneID()
        val appKey = abTestEnv.appKey
        val appId = abTestEnv.appId
        // An empty scene ID means no experiment applies, so the native cashier is forced and no
        // request is sent.
        if (abTestSceneId.isEmpty()) {
            ComboLog.w("get abTestCashierTypeSceneId failed，use native pay type")
            abTestCashierType = ABTestCashierType.NATIVE.value
            return
        }
        // All four scenes go in one comma-separated request; each returned entry is matched back
        // by configId below.
        val sceneId =
            "${abTestEnv.foldSceneId},${abTestEnv.userMarketingSceneId},${abTestEnv.webCashierPreloadSceneId},${abTestSceneId}"

        // Falls back to an empty uid when no account module or account id is present, and the sign
        // uses the same value.
        val accountId =
            MHYCombo.accountModule()?.getAccountId() ?: ""
        // experiment_id is sent empty in the signed string; the field order here must match what
        // the server signs.
        val sign = MD5Utils.toMD5("experiment_id=&scene_id=$sceneId&uid=$accountId&key=$appKey")

        val custom_params = buildList {
            add(mapOf("k" to "game_biz", "v" to SDKInfo.gameBiz()))
        }
        val params = hashMapOf<String, Any>(
            "app_id" to appId,
            "app_sign" to sign,
            "uid" to accountId,
            "scene_id" to sceneId,
            "params" to custom_params
        )
        ComboNetClient.default()
            .requestWithUrlId("abtestUrl")
            .withRequestConfig { it.post(params) }
            .enqueue(object : ComboResponseCallback<List<ABTestEntry>?>() {
                override fun onSuccess(response: List<ABTestEntry>?) {
                    ComboLog.d("startABTestRequest onSuccess $response")
                    response?.let { configList ->
                        configList.filterNotNull().forEach {
                            // Entries whose configId matches none of the four scenes are ignored,
                            // and a missing configs object resets that flag to its default.
                            when (it.configId) {
                                abTestSceneId -> {
                                    this@AbstractABTestManager.abTestCashierType =
                                        it.configs?.cardType ?: ABTestCashierType.NATIVE.value
                                    this@AbstractABTestManager.abTestCashierId =
                                        it.configs?.cashierId ?: ""
                                }
                                abTestEnv.foldSceneId.toString() -> {
                                    this@AbstractABTestManager.abTestFoldOther =
                                        it.configs?.foldOther ?: true
                                }
                                abTestEnv.userMarketingSceneId.toString() -> {
                                    this@AbstractABTestManager.abTestDisableUserMarketing =
                                        it.configs?.disableMarket ?: false
                                }
                                abTestEnv.webCashierPreloadSceneId.toString() -> {
                                    this@AbstractABTestManager.abTestEnablePreload =
                                        it.configs?.cashierPreload ?: false
                                }
                            }
                        }
                    }
                    // Re-runs init so blockH5Cashier and the report reflect the fetched cashier
                    // type; the Lasion setup itself is skipped by the init flag.
                    if (didUsePayPlatform()) {
                        initPayPlatform()
                    }
                }

                // On failure all flags keep their earlier values.
                override fun onFailure(errCode: Int, t: Throwable) {
                    ComboLog.w("startABTestRequest onFailure $errCode | ${t.message}")
                }
            })
    }

    override fun didUsePayPlatform(): Boolean {
        // Every cashier type except OLD counts as using the pay platform, including the native
        // default.
        val ret = ABTestCashierType.OLD.value != this@AbstractABTestManager.abTestCashierType
        ComboLog.d("didUsePayPlatform ->${ret}")
        return ret
    }

    override fun refreshInitStatus() {
    }

    fun initPayPlatform() {
        ComboLog.d("initPayPlatform")
        payPlatformConfigInit()
        MDKKibanaReport.payModuleKibanaReport(
            "pay_check_before_start",
            mapOf(
                "msg" to "init pay platoform",
                "ab_test_cashier_type" to abTestCashierType,
                "ab_test_cashier_id" to abTestCashierId,
                "ab_test_fold_other" to abTestFoldOther,
                "ab_test_disable_marketing" to abTestDisableUserMarketing,
                "ab_test_webview_preload_enable" to abTestEnablePreload,
                "pay_from_type" to payFromType
            ),
            realTime = true
        )
        // The H5 cashier is blocked only for the native type.
        blockH5Cashier = ABTestCashierType.NATIVE.value == this@AbstractABTestManager.abTestCashierType
        // The config value may arrive as a float string, so "2.0" becomes 2; a missing or
        // unparsable value gives 3.
        limitInt =
            ConfigCenter.prodConfig().config["pay_platform_h5_loading_limit"]?.toString()
                ?.let {
                    try {
                        it.toDouble().toInt()
                    } catch (e: NumberFormatException) {
                        ComboLog.w("initPayPlatform exception", e)
                        3
                    }
                } ?: 3 //界面卡顿时间时长
    }

    private fun payPlatformConfigInit() {
        if (payPlatformConfigInitFinished) {
            return //avoid repeat initialization
        }
        val action = ComboInternal.performanceModule()
        action?.onActionStart(
            "PAY_INIT",
            "LOCAL"
        )
        // An empty union game id is passed on when the config file or key is absent.
        val unionGameId = getABTestConfigJson()?.optString("wechat_app_id") ?: ""
        val env = SDKInfo.getEnvInfo().env.let {
            when (it) {
                ComboEnv.PROD.value -> LasionEnv.PROD
                ComboEnv.DEV.value -> LasionEnv.DEV
                ComboEnv.PRE.value -> LasionEnv.PRE
                ComboEnv.SANDBOX.value -> LasionEnv.SANDBOX
                ComboEnv.BETA.value -> LasionEnv.BETA
                ComboEnv.PRESS_TEST.value -> LasionEnv.PRESS_TEST
                ComboEnv.HOT_FIX.value -> LasionEnv.HOT_FIX
                ComboEnv.BETA_PRE.value -> LasionEnv.BETA_PRE
                else -> LasionEnv.PROD
            }
        }

        H5LogTrack.setNetInterceptor(ReportInterceptor())

        Lasion.init(
            ComboApplication.getContext(),
            unionGameId,
            SDKInfo.gameBiz(),
            env,
            PayComboSupportApiImpl()
        )

        Lasion.setDeviceInfo(
            SDKInfo.deviceId(),
            DeviceFPProxy.getInstance()?.obtain() ?: "",
            DeviceParams.deviceName
        )

        Lasion.setGameInfo(
            "${SDKInfo.channelId}-${SDKInfo.subChannelId()}",
            "official",
            if (SDKInfo.subChannelId() == 1) "taptap" else "no_taptap",
            SDKInfo.clientType
        )
        // Set only after every Lasion call returns, so an exception part way leaves init to be
        // retried on the next call.
        payPlatformConfigInitFinished = true

        ComboInternal.performanceModule()?.onActionEnd(
            "PAY_INIT",
            "DEFAULT"
        )
    }
}
