package com.torvinor.framework.base

import android.app.Activity
import com.torvinor.framework.ComboCallback
import com.torvinor.openapi.ComboApplication
import com.torvinor.support.base.utils.ComboDataReportUtils

/**
 * Process-wide singleton created lazily through the nested holder object, initialized on first
 * access of instance.
 */
internal class SDKConfig private constructor() {

    companion object {
        const val PLAT_LOWER = "android"
        const val PLAT = "Android"
        const val CHANNEL_CONFIG_PATH = "channel_config_v1.5.json"
        const val BASE_PRE_NAME = "combo_sdk_"

        /**
         * Every access returns the same object; the private constructor prevents other instances.
         */
        @get:JvmName("instance")
        val instance: SDKConfig = SDKConfigHolder.holder

        @JvmStatic
        fun getInstance(): SDKConfig = instance
    }

    private object SDKConfigHolder {
        val holder = SDKConfig()
    }

    var callback: ComboCallback? = null

    /**
     * Unset until init runs; check activityInit before reading it to avoid
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity

    fun init(activity: Activity, comboCallback: ComboCallback) {
        this.activity = activity
        // The game activity is also registered with ComboApplication before the callback is
        // stored.
        ComboApplication.setGameActivity(activity)
        this.callback = comboCallback
    }

    fun activityInit(): Boolean {
        return this::activity.isInitialized
    }

    fun callback(funcName: String, result: String) {
        callback?.onResult(funcName, result)
        // The report is sent even when no callback is registered and the result goes nowhere.
        ComboDataReportUtils.report("callback", funcName, "", result)
    }

}
