package com.torvinor.module.pay.platform

import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.pay.platform.impl.pay.CloudPayExecutor
import com.torvinor.module.platform.data.SDKData
import com.torvinor.openapi.ComboApplication
import com.torvinor.support.base.utils.DeviceUtils
import com.landaren.combo.MHYCombo
import com.landaren.combo.devicefingerprint.DeviceFPProxy
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.tracer.ComboTraceProxy
import com.landaren.combo.tracer.DeviceParams
import com.landaren.sdk.payplatform.enum_.PayFromType
import com.landaren.sdk.payplatform.utils.InstallStateUtils

import java.util.UUID

import org.json.JSONObject

internal object PayPlatformTracker {
    const val EVENT_ID = 900001
    const val EVENT_NAME = "UserBehavior"
    const val APPLICATION_ID = 900010
    const val APPLICATION_NAME = "sdkpay"

    const val KEY_DEVICE_ID = "deviceId"
    const val KEY_DEVICE_MODEL = "deviceModel"
    const val KEY_NETWORK_TYPE = "networkType"
    const val KEY_DEVICE_NAME = "deviceName"
    const val KEY_RESOLUTION_X = "device_sciX"
    const val KEY_RESOLUTION_Y = "device_sciY"
    const val KEY_SYSTEM = "systemInfo"
    const val KEY_RAM_CAPACITY = "ramCapacity"
    const val KEY_RAM_REMAIN = "ramRemain"
    const val KEY_CPU_CORE = "processorCount"
    const val KEY_CPU_NAME = "processorType"
    const val KEY_REGISTER_CPS = "registerCPS"
    const val KEY_APPLICATION_ID = "bundleId"
    const val KEY_CPS = "cps"
    const val KEY_ISP = "isp"
    const val KEY_DEVICE_FP = "device_fp"
    const val KEY_PLATFORM = "platform"

    const val STATUS_CREATE_CHANNEL_ORDER = "create_channel_order"
    const val STATUS_CREATE_CHANNEL_ORDER_SUCCESS = "create_channel_success"
    const val STATUS_CREATE_CHANNEL_ORDER_FAILED = "create_channel_fail"
    const val STATUS_GAME_SDK = "game_sdk"

    fun reportEvent(
        status: String,
        failCode: String? = null,
        comboOrderNo: String? = null,
        goodId: String? = null,
        payFromType: String? = null
    ) {
        val currentTimeStamp = System.currentTimeMillis()
        val content = JSONObject()
        content.put("applicationId", APPLICATION_ID)
        content.put("applicationName", APPLICATION_NAME)
        content.put("eventId", EVENT_ID)
        content.put("eventName", EVENT_NAME)
        // The device id prefix plus a random UUID gives each event its own msgId even when two
        // reports share the same millisecond.
        content.put("msgId", "${SDKInfo.deviceId()}_${UUID.randomUUID()}")
        // The same timestamp is sent in seconds here and in milliseconds as eventTimeMs, e.g.
        // 1700000000123 gives "1700000000" and "1700000000123".
        content.put("eventTime", (currentTimeStamp / 1000).toString())

        val uploadContent = JSONObject()
        // A fresh map is built on every call, so putAll never writes into the lazily cached
        // unchangedDeviceParams.
        val deviceInfo = changeableDeviceParams(payFromType ?: PayFromType.GAME.value)
        // Later per-call params are merged in first and the cached static map is added after, so
        // on a shared key the static value would win; the two key sets are disjoint now and must
        // stay so.
        deviceInfo.putAll(unchangedDeviceParams)

        uploadContent.put("deviceInfo", JSONObject(deviceInfo))
        uploadContent.put("versionInfo", versionInfo)
        uploadContent.put("userInfo", userInfo())
        uploadContent.put(
            "logInfo", logInfo(
                currentTimeStamp,
                status,
                failCode,
                comboOrderNo,
                goodId,
                payFromType ?: PayFromType.GAME.value
            )
        )

        uploadContent.put("eventTimeMs", currentTimeStamp.toString())
        content.put("uploadContent", uploadContent)

        ComboTraceProxy.recordEvent(content.toString())
    }

    private fun logInfo(
        time: Long,
        status: String,
        failCode: String? = null,
        comboOrderNo: String? = null,
        goodId: String? = null,
        payFromType: String
    ): JSONObject {
        val logInfo = JSONObject()
        // log_time is read again at build time, so it can differ from event_time_ts, which carries
        // the timestamp taken at the start of reportEvent.
        logInfo.put("log_time", (System.currentTimeMillis() / 1000).toString())
        logInfo.put("event_time_ts", time.toString())
        logInfo.put("action_name", "pay_platform_status")
        val cBody = cBody(status, failCode, comboOrderNo, goodId, payFromType)
        logInfo.put("c_body", cBody)
        return logInfo
    }

    private fun cBody(
        status: String,
        failCode: String? = null,
        comboOrderNo: String? = null,
        goodId: String? = null,
        payFromType: String
    ): JSONObject {
        val cBody = JSONObject()
        cBody.put("status", status)
        // A fail code that is not a plain integer, such as "E12", is dropped silently instead of
        // being sent as text.
        failCode?.let {
            it.toIntOrNull()?.let { failCodeInt ->
                cBody.put("fail_code", failCodeInt)
            }
        }
        cBody.put("channel_id", "official")
        // Only sub-channel 1 maps to "taptap"; every other value, including an unknown one,
        // reports "no_taptap".
        cBody.put("subchannel_id", "${if (SDKInfo.subChannelId() == 1) "taptap" else "no_taptap"}")
        cBody.put("lifecycle_id", PayPlatformHandler.currentPayLifeCycleId)
        cBody.put("pay_model", PayPlatformHandler.getAbstractPayProcessor(payFromType).abTestCashierId())
        if (payFromType == PayFromType.CLOUD.value) {
            cBody.put("gamebiz", CloudPayExecutor.game)
        } else {
            cBody.put("gamebiz", SDKInfo.gameBiz())
        }
        cBody.put("has_wechat", if (InstallStateUtils.weChatInstalled()) 1 else 0)
        cBody.put("has_alipay", if (InstallStateUtils.aliPayInstalled()) 1 else 0)
        cBody.put("env", getEnvString())
        cBody.put("amount", PayPlatformHandler.currentPayAmount)
        // Emulator detection may throw; the report still goes out with is_emulator false instead
        // of failing the whole event.
        val isEmulator = try {
            DeviceUtils.isEmulator(ComboApplication.getContext()) == 1
        } catch (e: Exception) {
            ComboLog.w("get isEmulator error", e)
            false
        }
        cBody.put("is_emulator", isEmulator)

        // Both null and empty order numbers leave the key out, whereas goods_id below is written
        // for an empty string too.
        if (!comboOrderNo.isNullOrEmpty()) {
            cBody.put("combo_order_no", comboOrderNo)
        }
        cBody.put("ab_fold", PayPlatformHandler.getAbstractPayProcessor(payFromType).abTestFoldOther().toString())
        cBody.put(
            "ab_market",
            (!PayPlatformHandler.getAbstractPayProcessor(payFromType).abTestDisableUserMarketing()).toString()
        )
        val cashierType = PayPlatformHandler.getAbstractPayProcessor(payFromType).abTestCashierType()
        cBody.put(
            "ab_cashier_type",
            if (cashierType == ABTestCashierType.NATIVE.value) "app" else cashierType
        )
        cBody.put(
            "if_pre_load",
            PayPlatformHandler.getAbstractPayProcessor(payFromType).abTestEnablePreload().toString()
        )
        if (goodId != null) {
            cBody.put("goods_id", goodId)
        }
        if (payFromType == PayFromType.CLOUD_BUY_GAME_ITEM.value) {
            cBody.put("if_out_buy", true)
        } else {
            cBody.put("if_out_buy", false)
        }
        return cBody
    }

    private fun getEnvString(): String {
        val env = SDKInfo.getEnvInfo().env
        // Unrecognised environment values fall back to "prod_cn", so an unknown env is
        // indistinguishable from production in the report.
        return when (env) {
            ComboEnv.PROD.value -> "prod_cn"
            ComboEnv.DEV.value -> "test_cn"
            ComboEnv.PRE.value -> "prod_cn_pre"
            ComboEnv.SANDBOX.value -> "sandbox_cn"
            ComboEnv.HOT_FIX.value -> "hotfix_cn"
            ComboEnv.BETA_PRE.value -> "beta_cn_pre"
            ComboEnv.PRESS_TEST.value -> "pet_cn"
            ComboEnv.BETA.value -> "beta_cn"
            else -> "prod_cn"
        }
    }

    private val versionInfo: JSONObject by lazy {
        val versionInfo = JSONObject()
        versionInfo.put("clientVersion", "2.45.0")
        versionInfo.put("logVersion", "1.0")
        versionInfo
    }

    private fun userInfo(): JSONObject {
        val userInfo = JSONObject()
        userInfo.put("userId", SDKData.instance.gameData.roleId)
        val accountType = MHYCombo.accountModule()?.getAccountType()
            .let { if ("3" == it) "0" else it }
        userInfo.put("accountType", accountType)
        userInfo.put("accountId", MHYCombo.accountModule()?.getAccountId().orEmpty())
        userInfo.put("channelId", SDKInfo.channelId)
        return userInfo
    }

    private fun changeableDeviceParams(payFromType: String): HashMap<String, Any> {
        val securityMap = HashMap<String, Any>()
        val context = ComboApplication.getContext()
        // Bytes are divided down to whole MiB with integer division, e.g. 3,221,225,472 bytes
        // gives 3072; without a context the value is 0.
        val ramRemain = context?.run { DeviceUtils.getRamSpaceRemaining(this) / (1024 * 1024) } ?: 0L
        val networkType = context?.let { DeviceUtils.getNetworkType(it) }.orEmpty()
        securityMap[KEY_DEVICE_NAME] = DeviceParams.deviceName
        securityMap[KEY_DEVICE_ID] = SDKInfo.deviceId()
        securityMap[KEY_ISP] = DeviceParams.operatorType
        securityMap[KEY_RAM_REMAIN] = ramRemain
        securityMap[KEY_NETWORK_TYPE] = networkType
        // any other client type is reported as the cloud client
        securityMap[KEY_PLATFORM] = if (SDKInfo.clientType == 2) {
            if (PayPlatformHandler.getAbstractPayProcessor(payFromType).abTestCashierType() == ABTestCashierType.NATIVE.value) {
                "android"
            } else {
                "wap"
            }
        } else {
            "cloud_android"
        }
        return securityMap
    }

    /**
     * Computed once on first report and reused for the process lifetime; a null context at that
     * moment fixes packageName, RAM capacity and CPU fields at empty or 0 for good.
     */
    private val unchangedDeviceParams: HashMap<String, Any> by lazy {
        val unchangeableMap = HashMap<String, Any>()

        // Channel 1 carries its sub-channel as "1-<sub>", e.g. "1-1"; other channels send the bare
        // id; the same value fills both registerCPS and cps.
        val channelId = if (SDKInfo.channelId == 1) {
            "${SDKInfo.channelId}-${SDKInfo.subChannelId()}"
        } else {
            "${SDKInfo.channelId}"
        }


        val context = ComboApplication.getContext()
        val ramSpace =
            context?.run { DeviceUtils.getTotalRamSpace(this) / (1024 * 1024) } ?: 0L
        val packageName = context?.packageName.orEmpty()
        // CPU fields do not need the context but are still blanked to 0 or empty when it is
        // missing, keeping the device block consistent.
        val cpuCores = if (context != null) DeviceUtils.getCpuCores() else 0
        val cpuModel = context?.let { DeviceUtils.getCpuModel() }.orEmpty()
        val deviceFP = DeviceFPProxy.getInstance()?.obtain().orEmpty()

        unchangeableMap[KEY_RESOLUTION_X] = DeviceParams.resolutionX
        unchangeableMap[KEY_RESOLUTION_Y] = DeviceParams.resolutionY
        unchangeableMap[KEY_SYSTEM] = DeviceParams.apiLevel
        unchangeableMap[KEY_DEVICE_MODEL] = DeviceParams.deviceProduct
        unchangeableMap[KEY_REGISTER_CPS] = channelId
        unchangeableMap[KEY_CPS] = channelId
        unchangeableMap[KEY_APPLICATION_ID] = packageName
        unchangeableMap[KEY_DEVICE_FP] = deviceFP
        unchangeableMap[KEY_RAM_CAPACITY] = ramSpace
        unchangeableMap[KEY_CPU_CORE] = cpuCores
        unchangeableMap[KEY_CPU_NAME] = cpuModel

        unchangeableMap
    }
}
