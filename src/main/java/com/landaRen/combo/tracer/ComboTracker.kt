package com.landaren.combo.tracer

import android.content.Context
import com.torvinor.support.base.utils.DeviceUtils
import com.landaren.combo.devicefingerprint.DeviceFPProxy
import com.landaren.combo.framework.LaunchTrace
import com.landaren.combo.info.SDKInfo
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * Builds tracking payloads and hands them to ComboTraceProxy as JSON strings; init must run before
 * the first log call, because device fields are cached on first use.
 */
object ComboTracker {

    private var contextRef: WeakReference<Context>? = null

    const val KEY_ISP = "isp"
    const val KEY_RESOLUTION_X = "deviceSciX"
    const val KEY_RESOLUTION_Y = "deviceSciY"
    const val KEY_SYSTEM = "systemInfo"
    const val KEY_DEVICE_MODEL = "deviceModel"
    const val KEY_REGISTER_CPS = "registerCPS"
    const val KEY_CPS = "cps"
    const val KEY_APPLICATION_ID = "bundleId"
    const val KEY_PACKAGE_NAME = "packageName"
    const val KEY_DEVICE_FP = "deviceFp"
    const val KEY_RAM_CAPACITY = "ramCapacity"
    const val KEY_RAM_REMAIN = "ramRemain"
    const val KEY_CPU_CORE = "processorCount"
    const val KEY_CPU_NAME = "processorType"
    const val KEY_PLATFORM = "platform"
    const val KEY_DEVICE_NAME = "deviceName"
    const val KEY_DEVICE_ID = "deviceId"
    const val KEY_WMAC = "wmac"
    const val KEY_IP = "ip"
    const val KEY_NETWORK_TYPE = "networkType"

    fun init(context: Context) {
        DeviceParams.init(context = context)
        ComboTraceProxy.init(context)
        contextRef = WeakReference(context)
    }

    /**
     * 埋点
     * @param event 埋点事件
     * @param userId
     * @param accountType
     * @param openId
     * @param ext 业务自定义埋点参数
     */
    fun log(event: ComboTraceEvent, userId: String, accountType: String, openId: String, ext: HashMap<String, Any>? = HashMap()) {
        val bodyParams = HashMap<String, Any>()
        // A type of -1 means no type, so the key is left out entirely.
        if (event.type != -1) {
            bodyParams["type"] = event.type
        }
        bodyParams["stage"] = event.stage
        // Entries in ext may overwrite "type" and "stage".
        if (!ext.isNullOrEmpty()) {
            bodyParams.putAll(ext)
        }
        reportEvent(event.actionId, userId, accountType,openId, bodyParams)
    }

    /**
     * The caller's map goes into cBody as is, with no type or stage added.
     */
    fun channelLog(actionId: Int, userId: String, accountType: String, openId: String, bodyParams: HashMap<String, Any>) {
        reportEvent(actionId, userId, accountType, openId, bodyParams)
    }

    /**
     * Builds the same payload as reportEvent but with the UserBehavior event id and name.
     */
    fun logUserBehavior(event: ComboTraceEvent, userId: String, accountType: String, openId: String, ext: HashMap<String, Any>? = HashMap()) {
        val bodyParams = HashMap<String, Any>()
        if (event.type != -1) {
            bodyParams["type"] = event.type
        }
        bodyParams["stage"] = event.stage
        if (!ext.isNullOrEmpty()) {
            bodyParams.putAll(ext)
        }
        val jsonObject = JSONObject()
        val userInfo = JSONObject()
        userInfo.put("userId", userId)
        userInfo.put("accountType", accountType)
        userInfo.put("accountId", openId)
        userInfo.put("channelId", unchangedDeviceParams[KEY_CPS])
        jsonObject.put("eventTime", (System.currentTimeMillis() / 1000).toString())
        jsonObject.put("applicationId", 900001)
        jsonObject.put("applicationName", "mihoyosdk")
        jsonObject.put("eventId", 900001)
        jsonObject.put("eventName", "UserBehavior")
        // msgId pairs the device id with a random UUID, so every message id differs even on the
        // same device.
        jsonObject.put("msgId", "${SDKInfo.deviceId()}_${UUID.randomUUID()}")
        val uploadContent = uploadContent(event.actionId, bodyParams)
        uploadContent.put("userInfo", userInfo)
        uploadContent.put("launchTraceId", LaunchTrace.getLaunchTraceId())
        jsonObject.put("uploadContent", uploadContent)
        ComboTraceProxy.recordEvent(jsonObject.toString())
    }

    fun logPerformanceEvent(bodyParams: JSONObject) {
        val jsonObject = JSONObject()
        // One timestamp feeds both eventTimeMs and the seconds-based eventTime, so the two always
        // agree.
        val timeMillis = System.currentTimeMillis()
        val uploadContent = JSONObject()
        uploadContent.put("logInfo", bodyParams)
        uploadContent.put("eventTimeMs", timeMillis.toString())
        val deviceInfo: HashMap<String, Any> = changeableDeviceParams()
        deviceInfo.putAll(unchangedDeviceParams)
        uploadContent.put("deviceInfo", JSONObject(deviceInfo))
        val versionInfo = versionInfo()
        uploadContent.put("versionInfo", JSONObject(versionInfo))
        uploadContent.put("launchTraceId", LaunchTrace.getLaunchTraceId())

        jsonObject.put("uploadContent", uploadContent)
        jsonObject.put("applicationId", 900001)
        jsonObject.put("applicationName", "mihoyosdk")
        jsonObject.put("msgId", "${SDKInfo.deviceId()}_${UUID.randomUUID()}")
        jsonObject.put("eventTime", (timeMillis / 1000).toString())
        jsonObject.put("eventId", 100014)
        jsonObject.put("eventName", "PerformanceReport")

        ComboTraceProxy.recordEvent(jsonObject.toString())
    }

    /**
     * Same payload as logPerformanceEvent except that logVersion is 1.1.0 instead of 1.0.0.
     */
    fun logCommonPerformanceEvent(bodyParams: JSONObject) {
        val jsonObject = JSONObject()
        val timeMillis = System.currentTimeMillis()
        val uploadContent = JSONObject()
        uploadContent.put("logInfo", bodyParams)
        uploadContent.put("eventTimeMs", timeMillis.toString())
        val deviceInfo: HashMap<String, Any> = changeableDeviceParams()
        deviceInfo.putAll(unchangedDeviceParams)
        uploadContent.put("deviceInfo", JSONObject(deviceInfo))
        val versionInfo = hashMapOf<String, String>(
            Pair("clientVersion","2.47.0"),
            Pair("logVersion","1.1.0")
        )
        uploadContent.put("versionInfo", JSONObject(versionInfo))
        uploadContent.put("launchTraceId", LaunchTrace.getLaunchTraceId())

        jsonObject.put("uploadContent", uploadContent)
        jsonObject.put("applicationId", 900001)
        jsonObject.put("applicationName", "mihoyosdk")
        jsonObject.put("msgId", "${SDKInfo.deviceId()}_${UUID.randomUUID()}")
        jsonObject.put("eventTime", (timeMillis / 1000).toString())
        jsonObject.put("eventId", 100014)
        jsonObject.put("eventName", "PerformanceReport")

        ComboTraceProxy.recordEvent(jsonObject.toString())
    }
    
    private fun reportEvent(actionId: Int, userId: String, accountType: String, openId: String, bodyParams: HashMap<String, Any>) {
        val jsonObject = JSONObject()
        val uploadContent: JSONObject

        val userInfo = JSONObject()
        userInfo.put("userId", userId)
        userInfo.put("accountType", accountType)
        userInfo.put("accountId", openId)
        userInfo.put("channelId", unchangedDeviceParams[KEY_CPS])

        jsonObject.put("eventTime", (System.currentTimeMillis() / 1000).toString())
        jsonObject.put("applicationId", 900001)
        jsonObject.put("applicationName", "mihoyosdk")
        jsonObject.put("msgId", "${SDKInfo.deviceId()}_${UUID.randomUUID()}")
        // 请求数据
        uploadContent = uploadContent(actionId, bodyParams)
        // 用户信息
        uploadContent.put("userInfo", userInfo)
        uploadContent.put("launchTraceId", LaunchTrace.getLaunchTraceId())
        jsonObject.put("uploadContent", uploadContent)
        ComboTraceProxy.recordEvent(jsonObject.toString())
    }
    
    private fun uploadContent(actionId: Int, bodyParams: HashMap<String, Any>): JSONObject {
        val uploadContent = JSONObject()
        val timeMillis = System.currentTimeMillis()
        //  requestBody
        val logInfo = JSONObject()
        logInfo.put("actionId", actionId)
        // logTime is in seconds, while eventTimeMs below holds the same instant in milliseconds.
        logInfo.put("logTime", timeMillis / 1000)
        val cBody = cBodyContent()
        // Order sets precedence: common params overwrite the base fields, and per-event params
        // overwrite both under the same key.
        cBody.putAllMap(CommonParamsProvider.trackCommonParams)
        cBody.putAllMap(bodyParams)
        // cBody is sent as a JSON string nested inside logInfo, not as an object.
        logInfo.put("cBody", cBody.toString())

        val deviceInfo: HashMap<String, Any> = changeableDeviceParams()
        // Cached fields are added last, so on a shared key they would win over the per-event ones.
        deviceInfo.putAll(unchangedDeviceParams)

        uploadContent.put("logInfo", logInfo)
        uploadContent.put("deviceInfo", JSONObject(deviceInfo))
        uploadContent.put("versionInfo", JSONObject(versionInfo()))
        uploadContent.put("eventTimeMs", timeMillis.toString())

        return uploadContent
    }

    private fun cBodyContent(): JSONObject {
        val cBody = JSONObject()
        cBody.put("gamebiz", SDKInfo.gameBiz())
        cBody.put("env", SDKInfo.getEnvInfo().env.toString())
        cBody.put("channel", SDKInfo.getChannelId().toString())
        cBody.put("subchannel", SDKInfo.subChannelId().toString())
        return cBody
    }

    private fun JSONObject.putAllMap(map: HashMap<String, Any>) {
        for ((key, value) in map) {
            this.put(key, value)
        }
    }

    private fun versionInfo() = hashMapOf<String, Any>(
        Pair("clientVersion", "2.47.0"),
        Pair("logVersion", "1.0.0")
    )

    /**
     * Computed once, on first access, and never refreshed; if that happens before init or after
     * the context is collected, RAM and CPU fields stay 0 and "" for the life of the process.
     */
    private val unchangedDeviceParams by lazy {
        // Channel 1 also carries its subchannel, e.g. channel 1 with subchannel 3 gives "1-3"; any
        // other channel is just its number.
        val channel = if (SDKInfo.getChannelId() == 1) {
            "${SDKInfo.getChannelId()}-${SDKInfo.subChannelId()}"
        } else {
            SDKInfo.getChannelId().toString()
        }

        contextRef?.get().let {
            Pair(
                if (null != it) {
                    // Bytes to MiB, e.g. 4294967296 / 1024 / 1024 = 4096.
                    DeviceUtils.getTotalRamSpace(it) / 1024 / 1024
                } else {
                    0
                },
                Pair(
                    if (null != it) {
                        DeviceUtils.getCpuCores()
                    } else {
                        0
                    },
                    if (null != it) {
                        DeviceUtils.getCpuModel()
                    } else {
                        ""
                    }
                )
            )
        }.let {
            hashMapOf<String, Any>(
                Pair(KEY_RESOLUTION_X, DeviceParams.resolutionX),
                Pair(KEY_RESOLUTION_Y, DeviceParams.resolutionY),
                Pair(KEY_SYSTEM, DeviceParams.apiLevel),
                Pair(KEY_DEVICE_MODEL, DeviceParams.deviceProduct),
                Pair(KEY_REGISTER_CPS, channel),
                Pair(KEY_CPS, channel),
                Pair(KEY_APPLICATION_ID, DeviceParams.appName),
                Pair(KEY_PACKAGE_NAME, DeviceParams.appPkgName),
                Pair(KEY_DEVICE_FP, DeviceFPProxy.getInstance()?.obtain() ?: ""),
                Pair(KEY_RAM_CAPACITY, it.first),
                Pair(KEY_CPU_CORE, it.second.first),
                Pair(KEY_CPU_NAME, it.second.second ?: "")
            )
        }

    }

    /**
     * Rebuilt on every event so remaining RAM and network type reflect the moment of logging; with
     * no live context they fall back to 0 and "unkown".
     */
    private fun changeableDeviceParams(): HashMap<String, Any> {
        return contextRef?.get().let {
            val ramRemain: Long = if (null != it) {
                DeviceUtils.getRamSpaceRemaining(it) / 1024 / 1024
            } else {
                0
            }
            return@let Pair(ramRemain,
                if (null != it) {
                    DeviceUtils.getNetworkType(it)
                } else {
                    "unkown"
                }
            )
        }.let {
            hashMapOf<String, Any>(
                Pair(KEY_PLATFORM, SDKInfo.getClientType()),  // 客户端类型
                Pair(KEY_DEVICE_NAME, DeviceParams.deviceName),
                Pair(KEY_DEVICE_ID, SDKInfo.deviceId()),
                Pair(KEY_ISP, DeviceParams.operatorType),
                Pair(KEY_RAM_REMAIN, it.first),
                Pair(KEY_NETWORK_TYPE, it.second)
            )
        }

    }
}
