package com.landaren.platform.account.sdk.config

import android.os.Build
import android.os.Handler
import android.os.Looper
import com.landaren.platform.account.sdk.PorteEnv
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.network.HttpUtils
import com.landaren.platform.account.sdk.network.dispatchDefault
import com.landaren.platform.account.sdk.network.simpleSubscribe
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.utils.PorteLogUtils
import com.landaren.platform.utilities.JsonHelper
import com.landaren.platform.utilities.PreferenceUtils
import com.landaren.platform.utilities.XDeviceUtils
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Holds the box config, loaded from cache on first access and replaced by a successful fetch.
 */
object PorteBoxConfigManager {
    private const val HOST_SANDBOX = "https://sandbox-sdk-static.platform.example/"
    private const val HOST_PRODUCT = "https://sdk-static.platform.example/"
    private const val HOST_DEV = "https://devapi-static.platform.example/takumi/"
    private val SPECIAL_MANUFACTURER = setOf("xiaomi", "blackshark")

    private const val BOX_KEY = "configs"
    private const val SP_NAME = "porte_box_config"

    private var porteBoxConfig: PorteBoxConfig? = null
    /**
     * False while a fetch is in flight; set true on both success and error so waiters are
     * released.
     */
    @Volatile
    private var configReady = false

    init {
        // Seeds the config from the last cached copy so obtain() has a value before the network
        // fetch finishes.
        val cached = PorteInfo.applicationContext?.let {
            PreferenceUtils.getString(it, SP_NAME, BOX_KEY)
        }
        if (!cached.isNullOrEmpty()) {
            porteBoxConfig = JsonHelper.fromJSON(cached, PorteBoxConfig::class.java)
        }
    }

    /**
     * Runs block on the main thread once the config is ready or waitTimeOut milliseconds have
     * passed, whichever comes first. Polling is in 200 ms steps, so a waitTimeOut of 500 waits up
     * to 600 ms.
     */
    fun whenBoxReady(block: () -> Unit, waitTimeOut: Long) {
        Thread {
            var costTime = 0L
            while (costTime < waitTimeOut && !configReady) {
                Thread.sleep(200)
                costTime += 200
            }
            // block runs even after a timeout; callers must cope with a stale or null config.
            Handler(Looper.getMainLooper()).post(block)
        }.start()
    }

    fun obtain(): PorteBoxConfig? {
        return porteBoxConfig
    }

    /**
     * 检测机型黑名单，命中时返回需要降级的结果
     *
     */
    fun checkManufacturer(): ManufacturerCheckResult? {
        try {
            val boxConfig = obtain()
            val manufacturerConfig = boxConfig?.getPhoneBlackList
            PorteH5logUtils.report(
                "box",
                "check_manufacturer",
                hashMapOf(
                    Pair("stage", "call"),
                    Pair("msg", manufacturerConfig?.toString())
                )
            )
            // Returns null (no downgrade) when no blacklist is configured or on any exception.
            if (manufacturerConfig == null) {
                // 没有配置厂商黑名单
                return null
            }
            val blackList = manufacturerConfig.disabledManufacturer ?: return null

            val manufacturer = Build.MANUFACTURER.lowercase()
            PorteLogUtils.i("manufacturer: $manufacturer")

            val targetConfig = blackList
                .filter {
                    // Case-insensitive match against the lowercased device manufacturer.
                    manufacturer.compareTo(it.manufacturer, true) == 0
                }
            if (targetConfig.isEmpty()) {
                return null
            }
            val target = targetConfig.first()
            // Manufacturers outside SPECIAL_MANUFACTURER are downgraded on any match; the listed
            // ones also need a matching MIUI version name.
            if (!SPECIAL_MANUFACTURER.contains(manufacturer)) {
                return ManufacturerCheckResult(true, target.timeout)
            }
            // 当前在黑名单内，开始黑名单筛查
            val miuiVersion = XDeviceUtils.getSystemProperty("ro.miui.ui.version.name")
            PorteLogUtils.i("miui version: $miuiVersion")
            PorteH5logUtils.report(
                "box",
                "check_manufacturer",
                hashMapOf(
                    Pair("stage", "check_miui"),
                    Pair("msg", miuiVersion)
                )
            )
            // Null or missing disabledVersions means no downgrade for these manufacturers.
            if (target.disabledVersions?.contains(miuiVersion) == true) {
                return ManufacturerCheckResult(true, target.timeout)
            }
        } catch (e: Throwable) {
            PorteH5logUtils.alarm(
                "box",
                "check_manufacturer",
                -1,
                e.message.toString()
            )
            e.printStackTrace()
        }
        return null
    }

    internal fun fetch(env: PorteEnv) {
        val baseUrl = when (env) {
            PorteEnv.SANDBOX -> {
                HOST_SANDBOX
            }
            PorteEnv.DEV,
            PorteEnv.PTS -> {
                HOST_DEV
            }
            else -> {
                HOST_PRODUCT
            }
        }

        val apiService = HttpUtils.create(
            ConfigApiService::class.java,
            baseUrl
        ) ?: return
        // Reset before the request so whenBoxReady waits for this fetch; a null apiService returns
        // early and leaves the flag unchanged.
        configReady = false
        // Client types "28" and "27" are queried as "2".
        val clientType =
            if (PorteInfo.clientType == "28" || PorteInfo.clientType == "27") "2" else PorteInfo.clientType

        // The 3-second timeout ends in onError, which still marks the config ready.
        apiService.getBoxConfig(appId = PorteInfo.appId, clientType = clientType)
            .timeout(3, TimeUnit.SECONDS)
            .dispatchDefault()
            .simpleSubscribe(
                success = {
                    val data = it.data
                    var box: String
                    try {
                        val jsonObj = JSONObject(data.toString())
                        box = jsonObj.optString("vals")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // An unparsable response leaves the current config and cache untouched.
                        box = ""
                    }
                    if (box.isNotEmpty()) {
                        val config = JsonHelper.fromJSON(box, PorteBoxConfig::class.java)
                        if (config != null) {
                            porteBoxConfig = config
                            PorteInfo.applicationContext?.let {
                                PreferenceUtils.saveString(
                                    it, SP_NAME, BOX_KEY, JsonHelper.toJSONString(porteBoxConfig)
                                )
                            }
                        }
                    }
                    configReady = true
                },
                failure = {
                    configReady = true
                }
            )
    }
}
