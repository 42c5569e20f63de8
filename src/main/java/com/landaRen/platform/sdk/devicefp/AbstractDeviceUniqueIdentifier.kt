package com.landaren.platform.sdk.devicefp

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.landaren.platform.sdk.devicefp.bean.ConfigInfo
import org.json.JSONObject

/**
 * Holds the fingerprint in memory, mirrors it to shared preferences, and tells listeners on the
 * main thread when it changes.
 */
abstract class AbstractDeviceUniqueIdentifier<P : CommonRequiredParams> : IDeviceUniqueIdentifier {

    private val fingerprintChangedListeners = ArrayList<IFingerprintChangedListener>()

    var context: Context? = null
        private set

    private var config: Config? = null

    fun getConfig(): Config? = config

    fun setConfig(config: Config?) {
        this.config = config
    }

    // 设备指纹id
    private var deviceFingerprint: String = ""

    abstract val hostProvider: IHostProvider

    abstract val requiredParams: P

    abstract val uniqueIdentifierType: String

    override fun setLogger(logger: IDeviceFingerLogger?) {
        EventReport.setLogger(logger)
    }

    /**
     * Must run before generateWithConfig; the network callbacks throw a RuntimeException when
     * context is still null.
     */
    override fun init(context: Context) {
        this.context = context
    }

    /**
     * The env goes to both the host provider and NetEngine before the request starts, so both
     * fetches target the same environment.
     */
    override fun generateWithConfig(config: Config) {
        this.config = config
        hostProvider.setEnv(config.env)
        NetEngine.setEnv(config.env)
        generateFingerprint(config)
    }

    /**
     * Returns "" only before init. Otherwise it never returns empty: with no memory or cached
     * value it stores and returns a new default id.
     */
    override fun obtain(): String {
        val context = this.context ?: return ""
        if (deviceFingerprint != "") {
            return deviceFingerprint
        }
        // 如果空，从缓存里取
        val deviceIdCache = DeviceFingerprintSharedPreferences.getDeviceFingerprint(context)
        if (deviceIdCache == null || deviceIdCache == "") {
            // 如果没有，生成一个默认值
            updateDeviceId(context, DeviceFingerprintSharedPreferences.newDefaultDeviceId())
        } else {
            deviceFingerprint = deviceIdCache
        }
        return deviceFingerprint
    }

    override fun registerFingerprintChangeListener(listener: IFingerprintChangedListener) {
        fingerprintChangedListeners.add(listener)
    }

    override fun unregisterFingerprintChangeListener(listener: IFingerprintChangedListener?) {
        fingerprintChangedListeners.remove(listener)
    }

    fun onFingerprintChanged(deviceFp: String) {
        // Listeners are always invoked on the main thread, whichever thread the network callback
        // ran on.
        Handler(Looper.getMainLooper()).post {
            fingerprintChangedListeners.forEach {
                it.onDeviceFingerprintChange(deviceFp)
            }
        }
    }

    /**
     * Two steps in order: load the properties list first, then request the fingerprint with the
     * seed id and those properties.
     */
    fun generateFingerprint(config: Config) {
        FingerprintService.PACKAGE_SDK_VERSION = config.sdkVersion ?: ""
        EventReport.getLogger()?.log("get_ext_start", "", "")
        FingerprintService.loadPropertiesList(
            hostProvider.getHost(),
            config.platform, config.appName,
            object : NetEngine.DefaultCommonCallback<ConfigInfo>() {
                override fun onSuccess(response: ConfigInfo) {
                    EventReport.getLogger()?.log(
                        "get_ext_result", "success",
                        response.propertiesList.toString()
                    )
                    // 尝试获取uid，如果没有的话就生成
                    val dContext =
                        context ?: throw RuntimeException("please call DeviceUniqueIdentifier#init first.")
                    // The seed id is stored as JSON; a missing seedId or seedTime field yields ""
                    // instead of an error.
                    val seedIdStr = requireSeedId(dContext, response)
                    val seedIdJson = JSONObject(seedIdStr)
                    val uid: String = seedIdJson.optString("seedId")
                    val time: String = seedIdJson.optString("seedTime")
                    fetchFingerprint(
                        dContext, config.deviceId,
                        config.sourceDeviceId, uid, time, config.platform,
                        config.appName, response.propertiesList, uniqueIdentifierType
                    )
                }

                override fun onFailure(exception: Exception) {
                    super.onFailure(exception)
                    EventReport.getLogger()?.log("get_ext_result", "failed", exception.message ?: "")
                    requestError()
                }
            }
        )
    }

    private fun fetchFingerprint(
        context: Context,
        deviceId: String,
        oldDeviceId: String?,
        uid: String,
        time: String,
        platform: String,
        appName: String,
        propertiesList: ArrayList<String>,
        uniqueIdentifierType: String
    ) {
        // obtain() sends the current id, which may be the cached or default value, alongside the
        // seed.
        FingerprintService.fetchFingerprint(
            context, hostProvider.getHost(),
            deviceId, oldDeviceId,
            obtain(), uid, time, platform, appName, propertiesList,
            requiredParams,
            uniqueIdentifierType,
            object : NetEngine.DefaultCommonCallback<String>() {
                override fun onSuccess(response: String) {
                    // An empty response leaves the stored fingerprint unchanged and fires no
                    // listeners.
                    if (response != "") {
                        EventReport.getLogger()?.log("get_fp_result", "success", response)
                        updateDeviceId(context, response)
                        onFingerprintChanged(deviceFingerprint)
                    } else {
                        EventReport.getLogger()?.log("get_fp_result", "failed", "response fp empty")
                    }
                }

                override fun onFailure(exception: Exception) {
                    super.onFailure(exception)
                    EventReport.getLogger()?.log("get_fp_result", "failed", exception.message ?: "")
                    requestError()
                }
            })
    }

    private fun requestError() {
        // 为保证指纹长度超11肯定取的是之前的fp
        val dContext = context ?: throw RuntimeException("please call DeviceUniqueIdentifier#init first.")
        val fp = DeviceFingerprintSharedPreferences.getDeviceFingerprint(dContext) ?: ""
        // A stored fingerprint of 11 or more characters is kept after a failure; anything shorter,
        // including none, is replaced by an error id and listeners are notified.
        if (fp.length < 11) {
            updateDeviceId(dContext, DeviceFingerprintSharedPreferences.newErrorDeviceId())
            onFingerprintChanged(deviceFingerprint)
        }
    }

    /**
     * 规则：
     * 1.初次使用，生成uid，保存到shared里
     * 2.如果已经存在，则使用旧uid
     */
    private fun requireSeedId(context: Context, response: ConfigInfo): String {
        // The first stored seed id is reused on every later run; a new one is made only when none
        // is stored or it is empty.
        val seedId = DeviceFingerprintSharedPreferences.getSeedId(context)
        val uid = if (seedId == null || seedId == "") {
            // 没有
            val newSeedIdStr = DeviceFingerprintSharedPreferences.newSeedId()
            // 存起来
            DeviceFingerprintSharedPreferences.saveSeedId(context, newSeedIdStr)
            newSeedIdStr
        } else {
            seedId
        }
        return uid
    }

    /**
     * Memory and shared preferences are updated together so that a later obtain() and the next
     * start agree.
     */
    private fun updateDeviceId(context: Context, deviceFingerprint: String) {
        this.deviceFingerprint = deviceFingerprint
        DeviceFingerprintSharedPreferences.saveDeviceFingerprint(
            context, this.deviceFingerprint
        )
    }
}
