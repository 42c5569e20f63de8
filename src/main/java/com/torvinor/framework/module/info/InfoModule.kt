package com.torvinor.framework.module.info

import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.os.Build

import com.torvinor.framework.AbnormalCheck
import com.torvinor.framework.toIntSafely
import com.torvinor.framework.base.SDKConfig
import com.torvinor.openapi.ComboApplication
import com.torvinor.support.base.BaseInfo
import com.torvinor.support.base.EnvHeaders
import com.torvinor.support.base.utils.DeviceUtils
import com.landaRen.support.utils.FontNameUtils
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.devicefingerprint.DeviceFPProxy
import com.landaren.combo.font.ComboFontManager
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.ModulesManager
import com.landaren.combo.framework.extern.ExternModulesManager
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IInfoModuleInternal
import com.landaren.combo.language.MultiLangManager
import com.landaren.combo.language.MultiRegionManager
import com.landaren.combo.telemetry.TelemetryReportWorker
import com.landaren.combo.trace.H5LogProxy
import com.landaren.combo.tracer.ComboTracker
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.framework.DefaultInvokeCallback

import org.json.JSONObject

object InfoModule : IInfoModuleInternal {
    override fun setLanguage(lang: String) {
    }

    // 按函数名分发调用
    object Dispatcher : IComboDispatcher {
        override fun invoke(functionName: String, params: String?, index: Int) {
            // A null params value is passed on as "", never as null, so the setters below store ""
            // rather than falling back to a default.
            val paramsInner = params ?: ""

            // Input that is null, empty or not a JSON object gives an empty JSONObject, so
            // "set_game_parameters" then passes empty strings for game and game_biz.
            val data = try {
                JSONObject(paramsInner)
            } catch (e: Exception) {
                JSONObject()
            }

            when (functionName) {
                "set_language" -> updateLanguage(paramsInner)

                "set_domain_prefix" -> setDomainPrefix(paramsInner)
                "set_game_version" -> setGameVersion(paramsInner)
                "set_full_game_version" -> setFullGameVersion(paramsInner)
                "web_view_animation_enable" -> setWebviewAnimationEnable(paramsInner)
                "web_view_joypad_close_enable" -> setWebviewJoyPadCloseEnable(paramsInner)
                "set_game_volume" -> setGameVolumes(paramsInner)

                "set_game_parameters" -> {
                    setGameParams(data.optString("game"), data.optString("game_biz"))
                }

                "set_deferred_deeplink" -> setDeferredDeeplink(paramsInner)
                "clear_deferred_deeplink" -> clearDeferredDeeplink()

                else -> {
                    // A negative index means no callback is waiting, so an unknown name is dropped
                    // silently; otherwise the callback gets code -10.
                    if (index >= 0) {
                        DefaultInvokeCallback(index, "").callback(-10, "no such method: $functionName found in combo.")
                    }
                }
            }
        }

        override fun invokeReturn(functionName: String, params: String?): String {
            val paramsInner = params ?: ""

            @Suppress("UNUSED_VARIABLE") val data = try {
                JSONObject(paramsInner)
            } catch (e: Exception) {
                JSONObject()
            }

            return when (functionName) {
                "get_sub_channel_id" -> getSubChannelId().toString()

                "get_device_fingerprint" -> getDeviceFingerprint().toString()
                "get_output_port_type" -> getOutputPortType().toString()
                "get_deferred_deeplink" -> getDeferredDeeplink().toString()

                "get_device_id" -> getDeviceId().toString()
                "get_oaid" -> getOaid().toString()
                "get_channel_id" -> getChannelId().toString()
                "get_native_device_info" -> nativeDeviceInfo.toString()

                "get_region_multiple_language" -> getMultiRegionLang(paramsInner).toString()
                else -> {
                    "{\"ret\":\"-10\",\"msg\":\"no such method: $functionName found in ${javaClass.name}\"}"
                }
            }
        }
    }

    fun setDeviceId(params: String?) {
        // A null params value falls back to the id read from the current SDKConfig activity.
        SDKInfo.callerInfo.deviceId = params ?: DeviceUtils.getDeviceID(SDKConfig.getInstance().activity)
    }

    fun setEnvInfo(params: String?) {
        // params is converted with toIntSafely before the env is updated.
        val newEnv = params.toIntSafely()
        SDKInfo.updateWithEnv(newEnv)
        setEnvInternal()
    }

    fun setEnvAndBizInfo(env: Int, gameBiz: String) {
        SDKInfo.updateWithEnvAndGameBiz(env, gameBiz)
        setEnvInternal()
    }

    // 环境设置完成后为 true
    @JvmField
    var isSetEnv: Boolean = false

    /**
     * Order matters: ConfigCenter and EnvHeaders get the env before the fingerprint proxy and modules are
     * set up, and isSetEnv flips only after every module has received the env.
     */
    private fun setEnvInternal() {
        AbnormalCheck.init()
        val switchEnv = SDKInfo.envInfo.env
        ConfigCenter.setEnv(switchEnv, gameBiz = SDKInfo.gameBiz())
        EnvHeaders.setEnv(switchEnv.toString())
        DeviceFPProxy.getInstance()?.init(ComboApplication.getContext())
        ModulesManager.comboModules().forEach {
            it.setEnvironment(SDKInfo.envInfo.env)
        }
        ExternModulesManager.comboModules().forEach {
            it.setEnvironment(SDKInfo.envInfo.env)
        }
        TelemetryReportWorker.setEnv(ComboApplication.getContext(), switchEnv)
        isSetEnv = true

        // Runs after isSetEnv is set, so a setDomainPrefix call made from here on is ignored and
        // the client config is pulled with the prefix already fixed.
        ConfigCenter.prodConfig().pullClientConfig(ComboApplication.getContext(), SDKInfo.gameBiz())
        // 设置环境时需要设置 h5log 的
        H5LogProxy.start()
    }

    override fun setGameParams(game: String, gameBiz: String) {
        SDKInfo.callerInfo.game = game ?: ""
        SDKInfo.callerInfo.gameBiz = gameBiz ?: ""
    }

    fun setGameVersions(params: String?) {
        SDKInfo.callerInfo.gameVersion = params ?: ""
    }

    /**
     * Builds a new JSON string from Build fields on every read, so nothing is cached.
     */
    val nativeDeviceInfo: String
        get() = JSONObject().put("board", Build.BOARD)
            .put("bootloader", Build.BOOTLOADER)
            .put("brand", Build.BRAND)
            .put("device", Build.DEVICE)
            .put("display", Build.DISPLAY)
            .put("fingerprint", Build.FINGERPRINT)
            .put("id", Build.ID)
            .put("manufacturer", Build.MANUFACTURER)
            .put("model", Build.MODEL)
            .put("product", Build.PRODUCT)
            .put("sdk_int", Build.VERSION.SDK_INT)
            .put("type", Build.TYPE)
            .put("user", Build.USER)
            .toString()

    override fun getDeviceId(): String {
        return SDKInfo.deviceId()
    }

    override fun getOaid(): String {
        // Returns "" when the oaid module is absent.
        return ComboInternal.oaidInternal()?.getRawOaid() ?: ""
    }

    override fun getChannelId(): String {
        return SDKInfo.channelId.toString()
    }


    override fun getSubChannelId(): String {
        return SDKInfo.subChannelId().toString()
    }

    override fun getGame(): String {
        return SDKInfo.game()
    }

    override fun getGameBiz(): String {
        return SDKInfo.gameBiz()
    }

    override fun getGameTypeface(context: Context): Typeface? {
        return ComboFontManager.createTypeface(context)
    }

    override fun getMultiRegionLang(key: String): String {
        return MultiRegionManager.getString(key)
    }

    override fun setGameVersion(params: String) {
        SDKInfo.callerInfo.gameVersion = params ?: ""
    }

    override fun setDomainPrefix(params: String) {
        // 设置环境之后不再修改域名前缀
        if (!isSetEnv) {
            SDKInfo.callerInfo.domainPrefix = params ?: ""
        }
    }

    override fun getDeviceFingerprint(): String {
        // Returns "" when the fingerprint proxy has no instance.
        return DeviceFPProxy.getInstance()?.obtain() ?: ""
    }


    override fun getOutputPortType(): String {
        // Reports "Speaker" when there is no headset or Bluetooth module.
        return ComboInternal.headsetBlueToothModuleInternal()?.getOutputPortType() ?: "Speaker"
    }

    override fun setWebviewAnimationEnable(params: String) {
        // Only the exact string "true" turns it on; "TRUE" or null turn it off.
        InfoModuleHandler.getInstance().setWebviewAnimationEnable(params?.equals("true") ?: false)
    }

    override fun getWebviewAnimationEnable(): Boolean {
        return InfoModuleHandler.getInstance().getWebviewAnimationEnable()
    }

    override fun setEnvironment(env: Int) {
    }

    override fun getDeferredDeeplink(): String {
        // Returns "{}" when the hoyolink module is absent, so callers always get a JSON object
        // string.
        return ComboInternal.hoyolinkInternal()?.getDeferredDeeplink() ?: "{}"
    }

    override fun clearDeferredDeeplink() {
        ComboInternal.hoyolinkInternal()?.clearDeferredDeeplink()
    }

    override fun setDeferredDeeplink(params: String) {
        ComboInternal.hoyolinkInternal()?.setDeferredDeeplink(params)
    }

    override fun setFullGameVersion(params: String) {
    }


    override fun init(context: Application) {
        // BaseInfo is set up before SDKInfo and the tracker, which follow it in this order.
        BaseInfo.getInstance().init(context)
        SDKInfo.initSDKInfo(context)
        ComboTracker.init(context)
    }

    override fun setWebviewJoyPadCloseEnable(params: String) {
        // Matches exactly, as in setWebviewAnimationEnable.
        val boolean = params == "true"
        ComboInternal.webViewInternal()?.setJoYPadCloseEnable(boolean)
    }

    override fun setGameVolumes(params: String) {
        ComboInternal.webViewInternal()?.setGameVolumes(params ?: "")
    }

    override fun updateLanguage(params: String) {
        // 未传入语言时按海外/国内版本取默认语言，再转换为内部语言名
        val internalLangName = (params ?: if (ConfigCenter.currentConfig().isOversea) "en" else "zh-cn").let { FontNameUtils.getInternalLangName(it) }
        SDKInfo.callerInfo.language = internalLangName
        // Through the dispatcher params is never null, so an empty string reaches the language
        // managers.
        if (params != null) {
            MultiLangManager.setLanguage(ComboApplication.getContext(), params) { _, _ -> }
            if (ConfigCenter.currentConfig().isOversea) {
                // 海外版同时设置地区语言
                MultiRegionManager.setLanguage(ComboApplication.getContext(), params) { _, _ -> }
            }
        }
    }


}
