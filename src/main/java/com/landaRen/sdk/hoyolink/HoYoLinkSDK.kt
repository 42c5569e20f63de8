package com.landaren.sdk.hoyolink

import android.app.Activity
import android.app.Application
import com.landaren.sdk.hoyolink.api.IComboHoYoLinkUploadReporter
import com.landaren.sdk.hoyolink.const_.Area
import com.landaren.sdk.hoyolink.const_.IAppLaunchEvent
import com.landaren.sdk.hoyolink.const_.LaunchType
import com.landaren.sdk.hoyolink.internal.HoYoLinkConfig

/**
 * A public entry point that forwards every call unchanged to HoYoLinkConfig and keeps no state of
 * its own.
 */
object HoYoLinkSDK {

    fun attachApplication(application: Application) {
        HoYoLinkConfig.attachApplication(application)
    }

    fun setCurrentArea(area: Area) {
        HoYoLinkConfig.setCurrentArea(area)
    }

    fun setFloatIconColor(bgColor: String?, textColor: String?) {
        HoYoLinkConfig.setFloatIconColor(bgColor, textColor)
    }

    fun registerAppLaunchListener(appLaunchEvent: IAppLaunchEvent?) {
        HoYoLinkConfig.registerAppLaunchListener(appLaunchEvent)
    }

    /**
     * launchType defaults to ON_CREATE, so other callers must pass the type explicitly.
     */
    fun analyzeUri(activity: Activity?, launchType: LaunchType = LaunchType.ON_CREATE) {
        HoYoLinkConfig.analyzeUri(activity, launchType)
    }

    fun setDataUploadReporter(comboHoYoLinkUploadReporter: IComboHoYoLinkUploadReporter) {
        HoYoLinkConfig.setComboHoYoLinkReporter(comboHoYoLinkUploadReporter)
    }
}
