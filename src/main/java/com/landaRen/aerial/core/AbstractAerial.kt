package com.landaren.aerial.core

import com.landaren.aerial.core.bean.AerialEvent
import com.landaren.aerial.core.bean.MDKTrackerEvent
import com.landaren.aerial.core.impl.AerialController
import com.landaren.aerial.core.network.NetworkService
import com.landaren.aerial.core.utils.AttributionTracker
import com.landaren.aerial.core.utils.LocalStorage
import com.landaren.aerial.core.utils.LogUtil

abstract class AbstractAerial:IAerial {
    private val controller: AerialController
    @Volatile
    private var isInitialized = false

    init {
        controller = AerialController()
    }
    /**
     * Double-checked locking on the volatile flag: the unsynchronised check keeps repeat calls
     * cheap, the inner one stops two racing callers from both initialising.
     */
    protected fun doInit(config: AerialConfig) {
        if (isInitialized) {
            return
        }
        synchronized(this) {
            if (isInitialized) {
                return
            }
            // The flag is set before the steps run, so if any step throws, later init calls still
            // return early.
            isInitialized = true
            LogUtil.setLevel(config.level)
            LogUtil.d("start init Aerial.")
            for (l in config.listeners) {
                l.onReceiveEvent(AerialEvent.SDK_INIT_START, "init start")
            }

            AttributionTracker.attributionTracker?.invoke(MDKTrackerEvent.STAGE_ATTRIBUTION_INIT_START, null)
            // Keeps an earlier start time if one was already recorded, so re-init after disable
            // does not reset it.
            if (AttributionTracker.attributionInitStartTime == 0L) {
                AttributionTracker.attributionInitStartTime = System.currentTimeMillis()
            }
            // Storage must be set up before the network service and controller, which come after
            // it.
            LocalStorage.init(config.context, config.sdkParam.getAppId())//先于network和controller
            NetworkService.init(
                config.context,
                config.env,
                config.area
            )
            controller.init(config)
        }
    }

    protected fun doUpdateProviderValue(key: String, value: String) {
        controller.updateProviderValue(key, value)
    }

    protected fun doUpdateProviderValueInWhiteList(key: String, value: String) {
        controller.updateProviderValueInWhiteList(key, value)
    }

    protected fun doReportAttribution(json: String) {
        controller.doReport(json)
    }
    protected fun doReportAttribution(map: Map<String, String>) {
        controller.doReport(map)
    }
    /**
     * Clearing the flag lets a later init call run the whole sequence again.
     */
    final override fun disable() {
        isInitialized = false
        controller.disable()
    }

    /**
     * These setters write shared static holders, so the last caller wins and null clears the hook.
     */
    override fun setH5LogReporter(reporter: ((map: Map<String, String>) -> Unit)?) {
        NetworkService.h5LogReporter = reporter
    }

    override fun trackAttribution(tracker: ((event: MDKTrackerEvent, map: Map<String, String>?)->Unit)?) {
        AttributionTracker.attributionTracker = tracker
    }

}
