package com.landaren.combo.info

import android.content.Context
import android.text.TextUtils
import com.torvinor.support.base.utils.DeviceUtils
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.config.EnvConfig
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.extern.ExternModulesManager
import com.landaren.combo.utils.PackageAreaEnvUtils
import com.landaren.platform.utilities.XDeviceUtils
import java.net.URLEncoder
import java.util.Locale

/**
 * SDK的一些数据信息.
 */
object SDKInfo {

    /**
     * Assigned only in initSDKInfo and the env-switch methods; reading it through getEnvInfo
     * before then throws UninitializedPropertyAccessException.
     */
    @get:JvmName("envInfoValue")
    lateinit var envInfo: EnvInfo
        private set

    /**
     * Fields start empty so every getter falls back to the values loaded in initSDKInfo; language
     * defaults to "en" for oversea configs, otherwise "zh-cn".
     */
    @get:JvmName("callerInfoValue")
    val callerInfo = CallerInfo(
        "", "", "", "", if (ConfigCenter.currentConfig().isOversea()) "en" else "zh-cn", "", ""
    )

    const val CLIENT_ANDROID = 2
    var clientType = CLIENT_ANDROID
        @JvmName("clientTypeValue") get
        private set

    var channelId = 1
        @JvmName("channelIdValue") get
        private set
    private var subChannelId = 1
    var supportAgeGate = false
    var channelVersion = ""
        @JvmName("channelVersionValue") get
        private set
    var comboVersion = "0.0.0"
        @JvmName("comboVersionValue") get
        private set
    var orientation = 0
        private set
    // unity版本号
    var unityVersion: String? = null
    private var gameBiz = ""
    private var domainPrefix = ""
    private var deviceId = ""
    private var currentPackageArea = "cn"
    private lateinit var game: String
    const val CLIENT_DOUYIN_CLOUD_IOS = 27
    const val CLIENT_DOUYIN_CLOUD_ANDROID = 28
    const val CLIENT_MIHOYO_CLOUD = 8

    @get:JvmName("cloudGameDeviceInfoValue")
    var cloudGameDeviceInfo : ThirdPartyCloudGameDeviceInfo? = null
        private set
    // combo platform passport module version
    var portePlatformVersion: String? = null
        private set
    // combo platform pay module version
    var payPlatformVersion: String? = null
        private set

    /**
     * Reads sub_channel_id as early as possible; a non-numeric value throws NumberFormatException,
     * which is printed here and leaves the default of 1.
     */
    init {
        try {
            channelId = 1
            subChannelId = ConfigCenter.runtimeConfig().extensionValue("sub_channel_id")?.let {
                Integer.parseInt(it)
            } ?: 1

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getEnvInfo() = envInfo

    /*
     * Callers read these both as properties and through get functions.
     */
    fun getCallerInfo() = callerInfo

    fun getClientType() = clientType

    fun getChannelId() = channelId

    fun getChannelVersion() = channelVersion

    fun getComboVersion() = comboVersion

    fun initSDKInfo(context: Context) {
        val env = PackageAreaEnvUtils.getDefaultConfigEnv(context)

        val envConfig = ConfigCenter.loadConfig(env)
        val runtimeInfo = ConfigCenter.runtimeConfig()

        comboVersion = "2.47.0"

        payPlatformVersion = ComboInternal.payPlatformInternal()?.getPayPlatformVersion()
        portePlatformVersion = ComboInternal.passportPlatformInternal()?.getPortePlatformVersion()

        // Unlike init, this parse has no try, so a non-numeric channel_id, client_type or
        // sub_channel_id makes initSDKInfo throw.
        channelId = runtimeInfo.extensionValue("channel_id")?.let {
            Integer.parseInt(it)
        } ?: 1
        // for extern context, channel id should record
        ExternModulesManager.getComboExternContext()?.apply {
            // Copies the parsed channel id into the extern context so extern modules report the
            // same channel.
            channelId = this@SDKInfo.channelId
        }

        // init gameBiz
        domainPrefix = envConfig.domainPrefix ?: ""
        gameBiz = envConfig.gameBiz
        orientation = if (envConfig.horizontal) 0 else 1
        // get game from runtime
        game = ConfigCenter.runtimeConfig().game()

        // Must run before initDeviceId, which picks the device id source from clientType.
        clientType = runtimeInfo.load("client_type")?.let {
            Integer.parseInt(it)
        } ?: clientType

        subChannelId = runtimeInfo.extensionValue("sub_channel_id")?.let {
            Integer.parseInt(it)
        } ?: 1

        initDeviceId(context)

        // Falls back to comboVersion, so it must stay after the comboVersion assignment.
        channelVersion = runtimeInfo.extensionValue("channel_version") ?: comboVersion

        envInfo = envConfig.toEnvInfo()
        // A missing combo_sdk_area resource makes getIdentifier return 0 and getString throw; the
        // area then stays "cn".
        try {
            val packageAreaId = context.resources.getIdentifier(
                "combo_sdk_area",
                "string", context.packageName.toString()
            )
            currentPackageArea = context.resources.getString(packageAreaId)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun initDeviceId(context: Context) {
        deviceId = when (clientType) {
            // 抖音云游戏优先使用云端提供的设备id
            CLIENT_DOUYIN_CLOUD_ANDROID, CLIENT_DOUYIN_CLOUD_IOS -> {
                (cloudGameDeviceInfo?.did ?: DeviceUtils.getDeviceID(context.applicationContext))
            }
            else -> {
                DeviceUtils.getDeviceID(context.applicationContext)
            }
        }
    }

    /**
     * A null argument is ignored. Call before initSDKInfo, or call initDeviceId again, for the
     * cloud did to be used as the device id.
     */
    fun initCloudGameDeviceInfo(deviceInfo: ThirdPartyCloudGameDeviceInfo?) {
        if (deviceInfo != null) {
            cloudGameDeviceInfo = deviceInfo

            clientType = when(deviceInfo.osType) {
                ThirdPartyCloudClientType.DOUYIN_ANDROID.typeStr,
                ThirdPartyCloudClientType.DOUYIN_UNKNOWN.typeStr -> {
                    CLIENT_DOUYIN_CLOUD_ANDROID
                }
                ThirdPartyCloudClientType.DOUYIN_IOS.typeStr -> {
                    CLIENT_DOUYIN_CLOUD_IOS
                }
                else -> clientType }

            // 将设备名设置为云游戏的系统类型
            deviceInfo.osType?.let {
                XDeviceUtils.setDeviceName(it)
            }
            deviceInfo.oaid?.let {
                ComboInternal.oaidInternal()?.setOAID(it)
            }
        }
    }

    fun isCloudSubChannel() : Boolean {
        // 渠道id为1且子渠道id为9时为云游戏子渠道
        return channelId == 1 && subChannelId() == 9
    }

    fun getCloudGameDeviceInfo(): ThirdPartyCloudGameDeviceInfo? {
        return cloudGameDeviceInfo
    }

    /**
     * 获取游戏版本号
     * 调用方未提供时使用应用包的versionName
     */
    fun getGameVersion(context: Context): String {
        if (callerInfo.gameVersion.isEmpty()) {
            return try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
            } catch (ignored: Exception) {
                ""
            }
        }
        return callerInfo.gameVersion
    }

    // ===================== 环境切换 BEGIN ===========================
    fun updateWithEnv(env: Int) {
        val envConfig = ConfigCenter.loadConfig(env)
        callerInfo.gameBiz = envConfig.gameBiz

        // 持有了新配置
        envInfo = envConfig.toEnvInfo()
    }

    /**
     * 按指定的环境和gameBiz切换，envInfo使用二者共同加载的配置。
     */
    fun updateWithEnvAndGameBiz(env: Int, gameBiz: String) {
        callerInfo.gameBiz = gameBiz

        envInfo = envInfoByEnvAndGameBiz(env, gameBiz)
    }

    fun envInfoByEnvAndGameBiz(env: Int, gameBiz: String): EnvInfo {
        return ConfigCenter.loadConfig(env, gameBiz).toEnvInfo()
    }
    // ===================== 环境切换 END ===========================

    fun targetGame(): String {
        // Accepts any non-empty caller value, not only Strings, unlike the default rule of
        // priorityValue.
        callerInfo.game.priorityValue(game) { !it.isNullOrEmpty() }.apply {
            return this
        }
    }

    fun deviceId(): String {
        // The device id is URL-encoded because it may be sent in query strings.
        return URLEncoder.encode(callerInfo.deviceId.priorityValue(deviceId))
    }

    fun domainPrefix(): String {
        return callerInfo.domainPrefix.priorityValue(domainPrefix)!!
    }

    fun gameBiz(): String {
        return callerInfo.gameBiz.priorityValue(gameBiz)
    }

    // 根据调用方提供的game选择最优结果返回
    fun game(): String = callerInfo.game.priorityValue(game)!!

    // 判断是否是云游戏
    fun isCloudGame(): Boolean = clientType == CLIENT_MIHOYO_CLOUD

    // 判断gameBiz是否以nap_开头
    fun isNap(): Boolean {
        // lowercase() makes the check case-insensitive, e.g. "NAP_cn" matches.
        val bizDomain = gameBiz().lowercase()
        return if (bizDomain.isNotEmpty()) {
            bizDomain.startsWith("nap_")
        } else false
    }

    // 优先值
    private inline fun <T> T.priorityValue(value: T, accept: (T?) -> Boolean = { it is String && !TextUtils.isEmpty(it) }): T {
        if (accept(this)) this.apply { return this }
        value.apply { return this }
    }

    // 获取子渠道id，为1时按包区域取官服子渠道id
    fun subChannelId() : Int {
        // 1 means the subchannel was not set, so the package area decides the id.
        return if (subChannelId == 1) {
            officialPackageChannelId()
        } else {
            subChannelId
        }
    }

    // 根据包区域获取官服子渠道id
    private fun officialPackageChannelId() : Int {
        return when (currentPackageArea) {
            // 海外包子渠道id为0
            "os" -> {
                0
            }
            // 官服子渠道为1
            else -> {
                1
            }
        }
    }

    private fun EnvConfig.toEnvInfo(): EnvInfo = EnvInfo(env, appId, appKey)

    /**
     * 获取国家/地区三字母大写简写值。
     */
    fun countryCode(): String = Locale.getDefault().isO3Country
}
