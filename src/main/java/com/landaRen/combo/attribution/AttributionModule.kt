package com.landaren.combo.attribution

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import com.appsflyer.AppsFlyerLib
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.platform.data.SDKData
import com.torvinor.openapi.ComboApplication
import com.landaRen.support.utils.GsonUtils
import com.landaren.aerial.core.AerialConfig
import com.landaren.aerial.core.SDKParam
import com.landaren.aerial.core.api.IExtraParamProvider
import com.landaren.aerial.core.bean.InternalReportEvent
import com.landaren.combo.attribution.appsFlyer.AppsFlyerHandler
import com.landaren.combo.attribution.appsFlyer.AppsFlyerSilentPushReporter
import com.landaren.combo.attribution.appsFlyer.constant.InternalAppsFlyerEvent
import com.landaren.combo.attribution.appsFlyer.utils.AppsFlyerLogUtil
import com.landaren.combo.attribution.util.AerialProxy
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.devicefingerprint.DeviceFPProxy
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.LaunchTrace
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IAttributionModuleInternal
import com.landaren.combo.trace.H5LogProxy
import com.landaren.platform.sdk.devicefp.IFingerprintChangedListener
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

// 归因上报模块
internal object AttributionModule : IAttributionModuleInternal {

    /** The dispatcher the module factory names, AttributionModule\$Dispatcher. */
    object Dispatcher : IComboDispatcher by AttributionModuleDispatcher

    internal val enable = AtomicInteger(0)
    internal val isGameInit = AtomicBoolean(false)
    private val isInitAerial = AtomicBoolean(false)
    private val isFpListenerRegistered = AtomicBoolean(false)
    private var isFirstReport = AtomicBoolean(true)
    internal var appId = ""
    private var appSecret = ""
    private var appKey = ""
    internal var env = ""
    internal var area = "cn"
    private var onAttributionInit: (() -> Unit)? = null

    const val HO_YO_LINK_LAUNCH_URI = "launch_app_uri"

    const val EVENT_NAME = "event_name"

    const val EVENT_DETAIL = "event_detail"

    const val FUNC_REPORT_ATTRIBUTION = "report_event"

    const val FUNC_SET_CPS_INFO = "set_cps_info"

    const val FUNC_REGISTER_KIBANA_REPORTER = "register_kibana_reporter"

    const val ATTR_APP_ID = "aerial_app_id"

    private var cps = ""

    private var registerCps = ""

    override fun setCpsInfo(registerCps: String?, cps: String?) {
        if (!registerCps.isNullOrEmpty()) {
            this.registerCps = registerCps
            AerialProxy.aerial?.updateProviderValue("register_cps", registerCps)
        }
        if (!cps.isNullOrEmpty()) {
            this.cps = cps
            AerialProxy.aerial?.updateProviderValue("cps", cps)
        }
    }

    const val FIREBASE_APP_INSTANCE_ID_KEY = "combo-firebase-instance-id"

    fun reportAttributionInvoke(params: String?) {
        AppsFlyerHandler.logEvent(params)
        // Only a negative enable (the config turned attribution off) blocks this, so events still
        // go out before the config is read.
        if (enable.get() < 0) return
        var uid: String? = ""
        try {
            // A uid inside the JSON takes priority; if it is missing, empty or the JSON will not
            // parse, the game role id is used instead.
            uid = params?.let { JSONObject(it) }?.optString("uid")
        } catch (e: Exception) {}

        val event = GsonUtils.toMaps<Any>(params)?.toMutableMap()?.apply {
            put("gamebiz", SDKInfo.gameBiz())
            put("aid", SDKData.getInstance().userData?.openId ?: "")
            if (uid.isNullOrEmpty()) {
                put("uid", SDKData.getInstance().gameData.roleId)
            } else {
                put("uid", uid)
            }

        }
        // Only String values survive; numbers, booleans and nested objects from the parsed JSON
        // are dropped. Null or unparsable params send an empty map.
        val data: Map<String, String> = event?.let { map ->
            mutableMapOf<String,String>().apply {
                map.forEach {
                    val value = it.value
                    if (value is String) {
                        put(it.key, value)
                    }
                }
            }
        } ?: emptyMap()
        AerialProxy.aerial?.reportAttribution(data)
    }

    override fun reportAttribution(eventName: String, params: Map<String, String>) {
        AppsFlyerHandler.logEvent(eventName, params)
        reportAttributionInner(eventName, params, false)
    }

    internal fun reportAttributionInner(eventName: String, params: Map<String, String> = emptyMap(), isDefault: Boolean = true) {
        if (enable.get() < 0) return
        // The first event reported in the process is wrapped in an ATTR_FIRST_TIME timing action;
        // later events skip it.
        val isFirst = isFirstReport.get()
        if (isFirst) {
            isFirstReport.set(false)
            ComboInternal.performanceModule()?.onActionStart("ATTR_FIRST_TIME", "LOCAL")
        }
        // Map addition lets these fixed keys overwrite any caller entries with the same names,
        // such as uid or aid.
        val event = params + mapOf("event_name" to eventName,
            "isdefaultevent" to if (isDefault) "1" else "0",
            "gamebiz" to SDKInfo.gameBiz(),
            "aid" to (SDKData.getInstance().userData?.openId ?: ""),
            "uid" to SDKData.getInstance().gameData.roleId)
        AerialProxy.aerial?.reportAttribution(event)
        if (isFirst) {
            ComboInternal.performanceModule()?.onActionEnd("ATTR_FIRST_TIME")
        }
    }

    override fun reportLogin(params: Map<String, String>) {
        reportAttributionInner(InternalReportEvent.EVENT_LOGIN.getEventName(), params)
        // The AppsFlyer login event carries only the aid, not the caller's params.
        AppsFlyerHandler.logEvent(mapOf("aid" to SDKData.getInstance().userData?.openId
            .orEmpty()), InternalAppsFlyerEvent.EVENT_LOGIN.getEventName())

    }

    override fun reportPay(params: Map<String, String>) {
        reportAttributionInner(InternalReportEvent.EVENT_PAY_SUCCESS.getEventName(), params)
        AppsFlyerHandler.logEvent(emptyMap(), InternalAppsFlyerEvent.EVENT_PAY_SUCCESS.getEventName())
    }

    override fun reportOrder(params: Map<String, String>) {
        reportAttributionInner(InternalReportEvent.EVENT_CREATE_ORDER.getEventName(), params)
        AppsFlyerHandler.logEvent( emptyMap(),
            InternalAppsFlyerEvent.EVENT_CREATE_ORDER.getEventName()
        )
    }

    override fun reportSilentPushFull(params: Map<String, String>) {
        reportAttributionInner("event_silent_push_full", params)
    }

    override fun reportConsent(params: Map<String, String>) {
        reportAttributionInner(InternalReportEvent.EVENT_FIREBASE_CONSENT.getEventName(), params)
        AppsFlyerHandler.logEvent(params, InternalAppsFlyerEvent.EVENT_FIREBASE_CONSENT.getEventName())
    }

    override fun updateProviderValue(key: String, value: String) {
        AerialProxy.aerial?.updateProviderValue(key, value)
    }

    override fun updateProviderValueInWhiteList(key: String, value: String) {
        AerialProxy.aerial?.updateProviderValueInWhiteList(key, value)
    }

    override fun setOnAttributionInit(callback: () -> Unit) {
        onAttributionInit = callback
    }

    override fun onFCMNewToken(token: String) {
        // When uninstall reporting is disabled the token goes neither to AppsFlyer nor into the
        // silent-push event.
        if (AppsFlyerSilentPushReporter.disableUninstallReport()) {
            return
        }

        AppsFlyerLogUtil.d("Appsflyer onFCMNewToken: $token")

        val currentAppsFlyerInstance = AppsFlyerLib.getInstance()
        currentAppsFlyerInstance.updateServerUninstallToken(
            ComboApplication.getContext(),
            token
        )

        H5LogProxy.recordEvent(hashMapOf("module" to "appsflyer_notify", "event" to "receive_new_token"))

        val params: MutableMap<String, String> = HashMap()
        params["push_token_receive_time"] = System.currentTimeMillis().toString()
        params["push_token"] = token
        reportSilentPushFull(params)
    }

    override fun startAppsFlyer(isGDPRUser: Boolean, adGranted: Boolean) {
        AppsFlyerHandler.startAppsFlyer(isGDPRUser, adGranted)
    }

    override fun onLogin() {
        // Oversea builds start Aerial on login instead of at game init. AppsFlyer is started here
        // with non-GDPR, ad-granted defaults only when no ad-report module exists to start it.
        if (ConfigCenter.currentConfig().isOversea()) {
            if (ComboInternal.adReportInternal() == null) {
                startAppsFlyer(false, true)
            }
            if (enable.get() > 0) {
                realInit(ComboApplication.getContext())
            }

        }
    }

    override fun onLogout() {
        if (ConfigCenter.currentConfig().isOversea()) {
            // Logout stops AppsFlyer and disables Aerial, resetting the init flag so the next
            // login can init again.
            AppsFlyerHandler.stopAppsFlyer()
            disableAerial()
        }
    }

    override fun init(context: Application) {
        AppsFlyerHandler.initAppsFlyer(context)
        AerialProxy.aerial?.setH5LogReporter { H5LogProxy.recordEvent(it) }
        AerialProxy.aerial?.trackAttribution(AttributionModuleTrackEvent)
        prepareConfig(context)
        ConfigCenter.prodConfig().registerConfigReadyCallback(AttributionModuleConfigCallback(context))
    }

    // 等待 OAID 超时时间后再初始化
    internal fun initAerial(context: Context) {
        // Init waits for the OAID expire time, or 3000 ms when the OAID module is absent, so the
        // OAID can be ready before the providers are built.
        val delayTime = ComboInternal.oaidInternal()?.getOaidExpireTime() ?: 3000L
        Handler(Looper.getMainLooper()).postDelayed({
            realInit(context)
        }, delayTime)
    }
    private fun realInit(context: Context) {
        // Guards against a second init from onLogin, the config callback or the delayed post.
        // disableAerial clears the flag, so a later login can init again.
        if (isInitAerial.get()) return
        ComboInternal.performanceModule()?.onActionStart("ATTR_INIT", "NET")
        // The flag is set with get then set, not compareAndSet, so two threads that both pass the
        // check above can each run init.
        isInitAerial.set(true)
        val aerialConfig = AerialConfig.Builder(
            context, mutableListOf<IExtraParamProvider>(AttributionModuleDeviceFpProvider, AttributionModuleLaunchTraceProvider),
            SDKParam(appId))
            .setLaunchTraceId(LaunchTrace.getLaunchTraceId())
            .setArea(area)
            .setEnv(env)
            .setLogLevel(3)
            .registerListener(AttributionModuleAerialListener)
            .build()

        AerialProxy.aerial?.init(aerialConfig)
        DeviceFPProxy.getInstance()?.let {
            if (isFpListenerRegistered.compareAndSet(false, true)) {
                it.registerFingerprintChangeListener(realInitFingerprintListener())
            }
        }

        // Cps values given before init only reach the provider through this replay, because
        // setCpsInfo's own update goes to the instance that may not yet be set up.
        if (cps.isNotEmpty() && cps.length > 0) {
            AerialProxy.aerial?.updateProviderValue("cps", cps)
        }

        if (registerCps.isNotEmpty() && registerCps.length > 0) {
            AerialProxy.aerial?.updateProviderValue("register_cps", registerCps)
        }

        onAttributionInit?.invoke()
    }

    private fun realInitFingerprintListener() = object : IFingerprintChangedListener {
        override fun onDeviceFingerprintChange(deviceFp: String) {
            realInitUpdateIdWithCondition("device_fp", deviceFp)
        }
    }

    /**
     * A changed id replaces the reported one only when it is known (not empty).
     */
    private fun realInitUpdateIdWithCondition(key: String, value: String) {
        if (value.isNotEmpty()) {
            AerialProxy.aerial?.updateProviderValue(key, value)
        }
    }

    /**
     * Only the init flag is reset; the fingerprint listener from realInit stays registered.
     */
    private fun disableAerial() {
        AerialProxy.aerial?.disable()
        isInitAerial.set(false)
    }

    /**
     * The manifest meta-data app id is a fallback. In oversea builds the config callback replaces
     * it with attributionId.
     */
    private fun prepareConfig(context: Context) {
        try {
            val applicationInfo = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // An empty or missing id keeps the current appId. A missing metaData bundle throws and
            // is logged as a warning.
            val id = applicationInfo.metaData.getString(ATTR_APP_ID)
            if (id.isNullOrEmpty()) {
                ComboLog.d("aerial app id is empty!")
                return
            }
            appId = id
        } catch (ex: Exception) {
            ComboLog.w(ex)
        }
    }

    override fun onGameInitStart() {

    }

    override fun onGameInitSuccess() {
        if (ConfigCenter.currentConfig().isOversea()) return
        isGameInit.set(true)

        if (enable.get() > 0) {
            initAerial(ComboApplication.getContext())
        }
    }

    override fun onGameExit() {

    }

    override fun onGameEnter(userId: String, region: String) {
        reportAttributionInner(InternalReportEvent.EVENT_SERVER_ENTRY.getEventName())
        AppsFlyerHandler.logEvent(emptyMap(), InternalAppsFlyerEvent.EVENT_SERVER_ENTRY.getEventName())
    }

    override fun onGameReconnection() {

    }

    override fun setLanguage(lang: String) {

    }

    override fun setEnvironment(env: Int) {
        // Environment codes map to dev (6, 7), prev (4, 5) and sand (1, 3); any other value, 2
        // included, becomes prod.
        this.env = when (env) {
            6 -> "dev"
            7 -> "dev"
            4 -> "prev"
            5 -> "prev"
            1 -> "sand"
            3 -> "sand"
            else -> "prod"
        }

        // The area follows the current config at the time this is called, replacing the "cn"
        // default. It has to be set before realInit builds AerialConfig.
        area = if (ConfigCenter.currentConfig().isOversea()) {
            "os"
        } else {
            "cn"
        }
        AppsFlyerHandler.env = this.env
    }

    override fun setDouyinAttributionParams() {
        SDKInfo.cloudGameDeviceInfo?.apply {
            ComboInternal.attributionInternal()?.run {
                updateProviderValue("channel_subid", SDKInfo.subChannelId().toString())
                res?.apply {
                    updateProviderValueInWhiteList("resolution", this)
                }
                did?.apply {
                    updateProviderValueInWhiteList("deviceid", this)
                }
                ua?.apply {
                    updateProviderValueInWhiteList("ua", this)
                }
                // Client type 28 sends Android ids. Every other type reports iOS and empties the
                // Android ids so values from an earlier call don't linger.
                if (SDKInfo.clientType == SDKInfo.CLIENT_DOUYIN_CLOUD_ANDROID) {
                    updateProviderValueInWhiteList("os", "Android")
                    androidId?.apply {
                        updateProviderValueInWhiteList("androidid", this)
                    }
                    oaid?.apply {
                        updateProviderValueInWhiteList("oaid", this)
                    }
                } else {
                    updateProviderValueInWhiteList("os", "iOS")
                    updateProviderValueInWhiteList("androidid", "") // for cleaning androidId
                    updateProviderValueInWhiteList("oaid", "")
                    idfa?.apply {
                        updateProviderValueInWhiteList("idfa_douyin", this)
                    }
                }
            }
        }
    }
}
