package com.landaren.combo.attribution.appsFlyer

import android.app.Application
import com.appsflyer.AppsFlyerConsent
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.attribution.appsFlyer.combo.box.BoxConfigHandler
import com.landaren.combo.attribution.appsFlyer.combo.config.ComboConfigHandler
import com.landaren.combo.attribution.appsFlyer.constant.InternalAppsFlyerEvent
import com.landaren.combo.attribution.appsFlyer.utils.AppsFlyerLogUtil
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.LaunchTrace
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.utilities.JsonHelper
import com.landaren.platform.utilities.PreferenceUtils

internal object AppsFlyerHandler {
    private var runtimeDirector: RuntimeDirector? = null
    private lateinit var context: Application

    private var isAppsFlyerInited = false
    private var isAppsFlyerStartInvoked = false
    private var isAppsFlyerStarted = false
    var isFirstActive = true
        get() {
            val runtimeDirectorM = runtimeDirector
            return if (runtimeDirectorM?.isRedirect(0) == true) {
                runtimeDirectorM.invocationDispatch(0, this, *ArrayHelper.EMPTY) as Boolean
            } else {
                field
            }
        }
        set(value) {
            val runtimeDirectorM = runtimeDirector
            if (runtimeDirectorM?.isRedirect(1) == true) {
                runtimeDirectorM.invocationDispatch(1, this, value)
            } else {
                field = value
            }
        }

    private val cachedEvents = mutableListOf<CachedEvent>()
    private var appsFlyerDevKey = ""
    var env = ""
        set(value) {
            val runtimeDirectorM = runtimeDirector
            if (runtimeDirectorM?.isRedirect(3) == true) {
                runtimeDirectorM.invocationDispatch(3, this, value)
            } else {
                field = value
            }
        }
        get() {
            val runtimeDirectorM = runtimeDirector
            return if (runtimeDirectorM?.isRedirect(2) == true) {
                runtimeDirectorM.invocationDispatch(2, this, *ArrayHelper.EMPTY) as String
            } else {
                field
            }
        }

    fun initAppsFlyer(context: Application) {
        val runtimeDirectorM = runtimeDirector
        if (runtimeDirectorM?.isRedirect(4) == true) {
            runtimeDirectorM.invocationDispatch(4, this, context)
            return
        }
        AppsFlyerLogUtil.i(
            "initAppsFlyer",
            "begin"
        )
        // Outside oversea configs nothing is initialised, so context stays unset and
        // isAppsFlyerInited stays false; after that, startAppsFlyer returns early and
        // stopAppsFlyer is not safe to call.
        if (!ConfigCenter.currentConfig().isOversea()) {
            AppsFlyerLogUtil.i(
                "initAppsFlyer",
                "not_oversea"
            )
            return
        }

        // context has to be assigned before loadLocalActiveStatus, which reads preferences through
        // it.
        this.context = context
        isFirstActive = loadLocalActiveStatus()
        AppsFlyerLogUtil.d("isFirstActive: $isFirstActive")
        val analyzeComboAppsFlyerConfig =
            ComboConfigHandler.analyzeComboAppsFlyerConfig(context) ?: return
        appsFlyerDevKey = analyzeComboAppsFlyerConfig
        AppsFlyerLogUtil.d("appsFlyerDevKey: $appsFlyerDevKey")
        // the SDK is initialised once the box config has been analysed
        BoxConfigHandler.analyzeComboBoxConfig {
            realInitAppsFlyer()
        }
    }

    fun logEvent(params: String?) {
        val runtimeDirectorM = runtimeDirector
        if (runtimeDirectorM?.isRedirect(5) == true) {
            runtimeDirectorM.invocationDispatch(5, this, params)
            return
        }
        // Only string values are kept. For {"event_name":"a","n":1} the map becomes
        // {"event_name":"a"}, and "a" is used as the event type. Null or unparsable input gives an
        // empty map and the event type "null".
        val mapper = params?.let { JsonHelper.toMaps<Any>(it) }?.mapValues {
            (it.value as? String) ?: it
        }?.filter { (_, value) -> value is String } ?: emptyMap()

        // The event_name entry stays in the values map as well as being used as the type.
        logEvent(mapper, mapper["event_name"].toString())
    }

    fun logEvent(eventName: String, map: Map<String, String>) {
        val runtimeDirectorM = runtimeDirector
        if (runtimeDirectorM?.isRedirect(6) == true) {
            runtimeDirectorM.invocationDispatch(6, this, eventName, map)
            return
        }
        logEvent(map, eventName)
    }


    fun logEvent(
        eventValues: Map<String, Any> = emptyMap(),
        eventType: String
    ) {
        val runtimeDirectorM = runtimeDirector
        if (runtimeDirectorM?.isRedirect(7) == true) {
            runtimeDirectorM.invocationDispatch(7, this, eventValues, eventType)
            return
        }
        // Until start succeeds, events are held in memory with no size limit and are lost if the
        // process dies first.
        if (isAppsFlyerStarted) {
            logAppsFlyerEvent(eventValues, eventType)
            AppsFlyerLogUtil.d("logAppsFlyerEvent: $eventType eventValues: $eventValues")
        } else {
            cacheEvent(eventValues, eventType)
        }
    }

    private fun realInitAppsFlyer() {
        val runtimeDirectorM = runtimeDirector
        if (runtimeDirectorM?.isRedirect(8) == true) {
            runtimeDirectorM.invocationDispatch(8, this, *ArrayHelper.EMPTY)
            return
        }
        // Debug logging and a zero minimum gap between sessions apply only when env is exactly
        // "dev", and must be set before init so the SDK picks them up.
        if (env == "dev") {
            AppsFlyerLogUtil.d("realInitAppsFlyerInternal: dev")
            AppsFlyerLib.getInstance().setDebugLog(true)
            AppsFlyerLib.getInstance().setMinTimeBetweenSessions(0)
        }
        val conversionDataListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>) {
                for (attrKey in conversionData.keys) {
                    AppsFlyerLogUtil.d("AttributionData: $attrKey = ${conversionData[attrKey]}")
                }
            }

            override fun onConversionDataFail(errorMessage: String?) {
                AppsFlyerLogUtil.d("onConversionDataFail: $errorMessage")
            }

            override fun onAppOpenAttribution(attributionData: MutableMap<String, String>) {}

            override fun onAttributionFailure(errorMessage: String?) {
                AppsFlyerLogUtil.d("onAttributionFailure: $errorMessage")
            }
        }
        // Sets isAppsFlyerInited only after init returns; startAppsFlyer does nothing until this
        // flag is true, so a start before the box config callback is silently dropped.
        AppsFlyerLib.getInstance().init(
            appsFlyerDevKey,
            conversionDataListener,
            context
        )
        isAppsFlyerInited = true
    }

    fun onAppsFlyerStartSuccess() {
        val runtimeDirectorM = runtimeDirector
        if (runtimeDirectorM?.isRedirect(9) == true) {
            runtimeDirectorM.invocationDispatch(9, this, *ArrayHelper.EMPTY)
            return
        }
        // Set before the active event is logged so that the event goes straight to the SDK instead
        // of into the cache.
        isAppsFlyerStarted = true
        // The active event is sent once per install: after it is sent, the preference is written
        // and isFirstActive is cleared. A failed send is not retried.
        if (isFirstActive) {
            logEvent(
                emptyMap(),
                InternalAppsFlyerEvent.EVENT_ACTIVE.eventName
            )
            AppsFlyerLogUtil.i(
                "AppsFlyer active event sent",
                "apps_flyer_active_event_success"
            )
            saveActiveStatusToLocalCache()
        }
        // Events queued before start are replayed in arrival order, after the active event.
        logCachedEvents()
    }

    fun startAppsFlyer(isGDPRUser: Boolean, adGranted: Boolean) {
        val runtimeDirectorM = runtimeDirector
        if (runtimeDirectorM?.isRedirect(10) == true) {
            runtimeDirectorM.invocationDispatch(10, this, isGDPRUser, adGranted)
            return
        }
        if (!isAppsFlyerInited) {
            return
        }
        // Consent is pushed on every call, even when start was already invoked, so a later change
        // of consent still reaches the SDK.
        changeAppsFlyerConsentSettings(isGDPRUser, adGranted)

        // Start runs at most once until stopAppsFlyer clears this flag.
        if (isAppsFlyerStartInvoked) {
            return
        }
        isAppsFlyerStartInvoked = true

        AppsFlyerLib.getInstance().setCustomerUserId(LaunchTrace.getLaunchTraceId())
        // Falls back to the Application when no activity is current, so start always gets a
        // non-null context.
        val currentActivity = ComboApplication.getCurrentActivity() ?: context
        // A previous stop(true) leaves the SDK stopped; it has to be resumed with stop(false)
        // before start can send anything.
        if (AppsFlyerLib.getInstance().isStopped) {
            AppsFlyerLib.getInstance().stop(false, currentActivity)
        }
        AppsFlyerLib.getInstance().start(
            currentActivity,
            appsFlyerDevKey,
            object : AppsFlyerRequestListener {
                override fun onSuccess() {
                    AppsFlyerLogUtil.d("startAppsFlyer: success")
                    // Only a successful start flips isAppsFlyerStarted; on error the flag stays
                    // false, so events keep piling up in cachedEvents.
                    onAppsFlyerStartSuccess()
                }

                override fun onError(code: Int, message: String) {
                    AppsFlyerLogUtil.d("startAppsFlyer: $code, errorMessage: $message")
                }
            }
        )
    }

    fun stopAppsFlyer() {
        val runtimeDirectorM = runtimeDirector
        if (runtimeDirectorM?.isRedirect(11) == true) {
            runtimeDirectorM.invocationDispatch(11, this, *ArrayHelper.EMPTY)
            return
        }
        // stop(true) is sent only when the SDK is running. The flags are reset so that a later
        // startAppsFlyer runs again and new events are cached until start succeeds again.
        if (!AppsFlyerLib.getInstance().isStopped) {
            AppsFlyerLib.getInstance().stop(true, context)
        }
        isAppsFlyerStartInvoked = false
        isAppsFlyerStarted = false
    }

    private fun changeAppsFlyerConsentSettings(isGDPRUser: Boolean, adGranted: Boolean) {
        val runtimeDirectorM = runtimeDirector
        if (runtimeDirectorM?.isRedirect(12) == true) {
            runtimeDirectorM.invocationDispatch(12, this, isGDPRUser, adGranted)
            return
        }
        if (isGDPRUser) {
            AppsFlyerLib.getInstance().setConsentData(
                AppsFlyerConsent.forGDPRUser(adGranted, adGranted)
            )
        } else {
            AppsFlyerLib.getInstance().setConsentData(AppsFlyerConsent.forNonGDPRUser())
        }
    }

    private fun logAppsFlyerEvent(
        eventValues: Map<String, Any?>,
        eventType: String
    ) {
        val runtimeDirectorM = runtimeDirector
        if (runtimeDirectorM?.isRedirect(13) == true) {
            runtimeDirectorM.invocationDispatch(13, this, eventValues, eventType)
            return
        }
        AppsFlyerLib.getInstance().logEvent(
            context,
            eventType,
            eventValues,
            object : AppsFlyerRequestListener {
                override fun onSuccess() {
                    AppsFlyerLogUtil.d("logAppsFlyerEvent: success")
                }

                override fun onError(code: Int, message: String) {
                    AppsFlyerLogUtil.d("logAppsFlyerEvent: $code, errorMessage: $message")
                }
            }
        )
    }

    private fun cacheEvent(eventValues: Map<String, Any>, eventType: String) {
        val runtimeDirectorM = runtimeDirector
        if (runtimeDirectorM?.isRedirect(14) == true) {
            runtimeDirectorM.invocationDispatch(14, this, eventValues, eventType)
            return
        }

        cachedEvents.add(CachedEvent(eventValues, eventType))
    }

    private fun logCachedEvents() {
        val runtimeDirectorM = runtimeDirector
        if (runtimeDirectorM?.isRedirect(15) == true) {
            runtimeDirectorM.invocationDispatch(15, this, *ArrayHelper.EMPTY)
            return
        }
        // Iterates and then clears; logAppsFlyerEvent does not add to cachedEvents, so nothing is
        // lost while iterating.
        cachedEvents.forEach {
            logAppsFlyerEvent(it.eventValues, it.eventType)
        }
        cachedEvents.clear()
    }

    private fun saveActiveStatusToLocalCache() {
        val runtimeDirectorM = runtimeDirector
        if (runtimeDirectorM?.isRedirect(16) == true) {
            runtimeDirectorM.invocationDispatch(16, this, *ArrayHelper.EMPTY)
            return
        }
        // The in-memory flag is cleared as well as the stored one, so a second start success in
        // this process does not resend the active event.
        isFirstActive = false
        PreferenceUtils.saveString(
            context,
            "apps_flyer_sp",
            "apps_flyer_active_key",
            "active"
        )
    }

    data class CachedEvent(val eventValues: Map<String, Any>, val eventType: String) {
        companion object {
            private var runtimeDirector: RuntimeDirector? = null
        }
    }

    private fun loadLocalActiveStatus(): Boolean {
        val runtimeDirectorM = runtimeDirector
        if (runtimeDirectorM?.isRedirect(17) == true) {
            return runtimeDirectorM.invocationDispatch(17, this, *ArrayHelper.EMPTY) as Boolean
        }
        return try {
            val preferenceValue = PreferenceUtils.getString(
                context,
                "apps_flyer_sp",
                "apps_flyer_active_key"
            )
            AppsFlyerLogUtil.d("load active status: $preferenceValue")
            // Missing or empty stored value means first activation; any stored value counts as
            // already active.
            preferenceValue.isNullOrEmpty()
        } catch (e: Exception) {
            AppsFlyerLogUtil.e(
                "Error in handling active event: ${e.message}",
                "apps_flyer_active_event_failed"
            )
            // If reading fails, the install is treated as first active, so the active event may be
            // sent again.
            true
        }
    }

}
