package com.landaren.platform.account.sdk

import android.content.Context
import com.landaren.platform.account.sdk.bean.OneKeyLoginInfo
import com.landaren.platform.account.sdk.config.LoginConfigUtils
import com.landaren.platform.account.sdk.config.PorteBoxConfigManager
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.db.AccountDbHelper
import com.landaren.platform.account.sdk.entity.SwitchConfig
import com.landaren.platform.account.sdk.login.shanyan.ShanyanUtils
import com.landaren.platform.account.sdk.network.RequestUtils
import com.landaren.platform.account.sdk.utils.DeviceUtils
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.utils.PorteLogUtils
import com.landaren.platform.utilities.XDeviceUtils
import java.util.UUID

// sdk信息记录
object PorteInfo {
    var debugEnable: Boolean = false

    // one key login type
    var onekeyLoginType: Int? = null

    var applicationContext: Context? = null
        private set

    // app id
    var appId: String = ""
        private set

    // 环境
    var env: PorteEnv = PorteEnv.PRODUCT
        private set

    // 游戏名缩写
    var gameBiz: String = ""
        private set

    // app的版本号
    var appVersion: String = ""
        private set

    // 闪验的appId
    var shanyanId: String = ""
        private set
    var taptapId: String = ""
        private set
    var taptapToken: String = ""
        private set

    var clientType: String = "2"
        private set

    // 宿主上层传入的设备ID
    var sourceDeviceID: String = ""
        private set

    // sdk生命周期ID
    var lifecycleId = ""

    // 设备ID
    var deviceID: String = ""
        private set

    // 设备名称
    var deviceName: String = ""
        private set
    var deviceModel: String = ""
        private set
    var deviceOs: String = ""
        private set
    var packageName: String = ""
        private set

    // 屏幕横向分辨率
    var sciX: Int = 0
        private set

    // 屏幕纵向分辨率
    var sciY: Int = 0
        private set

    // 当前登录方式
    private var loginType: Int = LoginType.UN_KNOWN.type

    // 登录服
    internal var loginBaseUrl: String = ""
        private set

    // CDN地址
    internal var cdnBaseUrl: String = ""
        private set

    // 标记日志 上传日志的地址
    internal var dataUploadUrl = ""
        private set

    // WebH5的地址
    internal var webPlatBaseUrl = ""
        private set

    // 忘记密码
    @Deprecated(message = "不用了")
    private var forgetPwdHost = ""

    // 账号申诉地址
    internal var accountAppealUrl = ""
        private set

    // 常见问题入口地址
    internal var commonProblemUrl = ""
        private set

    // 米游社多账号切换开关
    var mysAccountSwitchEnable: Boolean = true

    /**
     * Copies the config into this object's global state. Each call overwrites the previous values
     * and draws a new lifecycleId.
     */
    fun setup(context: Context, config: PorteConfig) {
        // This must be set first: defaultAppVersion and getDeviceInfo both read applicationContext
        // and would otherwise get no context.
        applicationContext = context.applicationContext
        appId = config.appId
        env = config.env
        gameBiz = config.gameBiz
        appVersion = config.appVersion
        shanyanId = config.shanyanId ?: ""
        taptapId = config.taptapId ?: ""
        taptapToken = config.taptapToken ?: ""
        sourceDeviceID = config.deviceId ?: ""

        // 渠道ID，为空时默认为2
        clientType = if (config.clientType.isNullOrEmpty()) "2" else config.clientType ?: "2"
        var lastAppVersion: String = appVersion

        // An empty appVersion falls back to the package versionName, or to "" if that cannot be
        // read.
        if (lastAppVersion.isEmpty()) {
            lastAppVersion = defaultAppVersion()
        }

        appVersion = lastAppVersion

        // A new random ID is made on every setup call, so each setup starts a new lifecycle.
        lifecycleId = UUID.randomUUID().toString()
        packageName = context.applicationContext.packageName
        PorteLogUtils.init(tag = "PorteSDK")
        // 多环境相关
        when (env) {
            PorteEnv.PRODUCT -> {
                loginBaseUrl = "https://passport-api.example"
                cdnBaseUrl = "https://passport-api-static.example"
                dataUploadUrl = "https://log-upload-v6.example/loginsdk/"
                webPlatBaseUrl = "https://user.example/login-platform/mobile.html"
                forgetPwdHost = "https://user.example/"
                // 账号申诉地址
                accountAppealUrl = "https://user.example/sdk-appeal.html"
                commonProblemUrl = "https://user.example/#/questions?type=game&game=sdk"
            }

            PorteEnv.PRE -> {
                loginBaseUrl = "https://pre-passport-api.example"
                cdnBaseUrl = "https://pre-passport-api.example"
                dataUploadUrl = "https://devlog-upload.example/client/event/"
                webPlatBaseUrl = "https://user-pre.example/login-platform-pre/mobile.html"
                forgetPwdHost =
                    "https://webstatic-test.example/sdk/common/accountSystemPreFE/index.html"
                // 账号申诉地址
                accountAppealUrl =
                    "https://webstatic-test.example/sdk/common/accountSystemPreFE/sdk-appeal.html"
                commonProblemUrl =
                    "https://webstatic-test.example/sdk/common/accountSystemPreFE/index.html#/questions?type=game&game=sdk"
            }

            PorteEnv.DEV -> {
                loginBaseUrl = "https://devapi-takumi.example"
                cdnBaseUrl = "https://devapi-static.example/takumi/"
                dataUploadUrl = "https://devlog-upload.example/client/event/"
                webPlatBaseUrl = "https://user-test.example/login-platform-test/mobile.html"
                forgetPwdHost =
                    "https://webstatic-test.example/sdk/common/accountSystemFE/index.html"
                // 账号申诉地址
                accountAppealUrl =
                    "https://webstatic-test.example/sdk/common/accountSystemFE/sdk-appeal.html"
                commonProblemUrl =
                    "https://webstatic-test.example/sdk/common/accountSystemFE/index.html#/questions?type=game&game=sdk"
            }

            PorteEnv.SANDBOX -> {
                loginBaseUrl = "https://sandbox-sdk.example"
                cdnBaseUrl = "https://sandbox-sdk-static.example"
                dataUploadUrl = "https://devlog-upload.example/client/event/"
                webPlatBaseUrl = "https://user-pre.example/login-platform-sandbox/mobile.html"
                forgetPwdHost =
                    "https://webstatic-test.example/sdk/common/accountSystemSandboxFE/index.html"
                // 账号申诉地址
                accountAppealUrl =
                    "https://webstatic-test.example/sdk/common/accountSystemSandboxFE/sdk-appeal.html"
                commonProblemUrl =
                    "https://webstatic-test.example/sdk/common/accountSystemSandboxFE/index.html#/questions?type=game&game=sdk"
            }

            PorteEnv.UE -> {
                loginBaseUrl = "https://ue-account.example"
                cdnBaseUrl = "https://ue-account.example"
                dataUploadUrl = "https://devlog-upload.example/client/event/"
                webPlatBaseUrl = "https://user.example/login-platform-ue/mobile.html"
                forgetPwdHost = "https://webstatic.example/sdk/common/accountSystemUeFE/"
                // 账号申诉地址
                accountAppealUrl =
                    "https://webstatic.example/sdk/common/accountSystemUeFE/sdk-appeal.html"
                commonProblemUrl =
                    "https://webstatic.example/sdk/common/accountSystemUeFE/#/questions?type=game&game=sdk"
            }

            PorteEnv.PTS -> {
                loginBaseUrl = "https://ptsapi-takumi.example"
                cdnBaseUrl = "https://ptsapi-takumi.example"
                dataUploadUrl = "https://devlog-upload.example/client/event/"
                webPlatBaseUrl = "https://user.example/login-platform-pts/mobile.html"
                forgetPwdHost =
                    "https://webstatic-test.example/sdk/common/accountSystemFE/index.html"
                // 账号申诉地址
                accountAppealUrl = "https://user.example/sdk-appeal.html"
                commonProblemUrl = "https://user.example/#/questions?type=game&game=sdk"
            }
        }


        // The !! cannot fail here, because applicationContext was assigned at the top of setup.
        getDeviceInfo(applicationContext!!)
        // Each of these helpers keeps its own env, so all of them must get the same value after
        // env is final.
        RequestUtils.setEnv(env)
        LoginConfigUtils.setEnv(env)
        PorteAccountManager.setEnv(env)
        PorteTokenManager.setEnv(env)
        AccountDbHelper.setEnv(env)

        // init must run before report, so that the setup event goes to the endpoint for this env.
        PorteH5logUtils.init(env)
        val map: MutableMap<String, String> = HashMap()
        map["msg"] = config.toString()
        PorteH5logUtils.report(
            porteEvent = "porte",
            porteAction = "setup",
            customParam = map
        )
        // This runs last, after every component has been given the env.
        PorteBoxConfigManager.fetch(env)
    }

    /**
     * Returns "" when there is no context, when versionName is null, or when getPackageInfo throws
     * any Exception.
     */
    private fun defaultAppVersion(): String {
        applicationContext ?: return ""
        return try {
            applicationContext!!.packageManager
                .getPackageInfo(applicationContext!!.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Returns LoginType.UN_KNOWN.type until setLoginType is called.
     */
    fun obtainLoginType(): Int {
        return loginType
    }

    internal fun setLoginType(loginType: Int) {
        this.loginType = loginType
    }

    fun obtainOneKeyLoginInfo(): OneKeyLoginInfo? {
        return ShanyanUtils.oneKeyLoginInfo
    }

    fun resetOneKeyLoginInfo() {
        ShanyanUtils.oneKeyLoginInfo = null
    }

    fun obtainLoginConfig(): SwitchConfig? {
        return LoginConfigUtils.obtain()
    }

    /**
     * This is an exact, case-sensitive comparison with "bbs_cn".
     */
    fun isMYS(): Boolean {
        // bbs_cn这个是米游社的游戏简称
        return gameBiz == "bbs_cn"
    }

    /**
     * Fills the device fields used for requests. It must run after applicationContext and gameBiz
     * are set.
     */
    private fun getDeviceInfo(context: Context) {
        // For bbs_cn, a deviceId passed by the host is ignored and the locally derived ID is
        // always used.
        if (isMYS()) { // 米游社的话，不从上层获取
            deviceID = DeviceUtils.getDeviceID(context)
        } else {
            // An empty host deviceId, including null in the config, falls back to DeviceUtils.
            if (sourceDeviceID.isEmpty()) {
                deviceID = DeviceUtils.getDeviceID(context)
            } else { // 值传一次，
                // The host value is moved into deviceID and then cleared. After this, it exists
                // only in deviceID until the next setup call.
                deviceID = sourceDeviceID
                sourceDeviceID = ""
            }
        }
        deviceModel = XDeviceUtils.getDeviceModel()
        deviceName = XDeviceUtils.getDeviceName(context)
        deviceOs = XDeviceUtils.getDeviceVersion()
        sciX = XDeviceUtils.getScreenResolutionX(context)
        sciY = XDeviceUtils.getScreenResolutionY(context)
    }
}
