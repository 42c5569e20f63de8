package com.landaren.caldelio.core.event

import com.landaren.caldelio.core.Caldelio
import com.landaren.caldelio.core.common.Params
import com.landaren.caldelio.utils.Device

class AppInfo {

    companion object {
        const val KEY_APP_VERSION = "AppVersion"
        const val KEY_PACKAGE_NAME = "PackageName"
        const val KEY_CHANNEL = "Channel"
        const val KEY_APP_ID = "AppId"
        const val KEY_REGION = "Region"
        const val KEY_COMPILE_TYPE = "CompileType"
        const val KEY_AREA = "Area"
        const val KEY_LIFECYCLE_ID = "LifecycleId"
        const val KEY_USER_DEVICE_ID = "UserDeviceId"
        const val KEY_USER_ID = "UserId"
        const val KEY_ACCOUNT_ID = "Aid"
    }

    /**
     * Builds a fresh map on every call, so area, user and account ids reflect the current
     * Caldelio state at the moment an event is built, not when the SDK started.
     */
    fun getAppInfo() = mapOf(
        KEY_APP_VERSION to Params.App.appVersionName,
        KEY_PACKAGE_NAME to Device.App.packageName,
        KEY_CHANNEL to Caldelio.channel,
        KEY_APP_ID to Params.App.appId,
        KEY_REGION to Caldelio.region,
        KEY_COMPILE_TYPE to Params.App.compileType,
        KEY_AREA to Caldelio.internalArea.value,
        KEY_USER_DEVICE_ID to Caldelio.userDeviceId,
        KEY_USER_ID to Caldelio.userId,
        KEY_ACCOUNT_ID to Caldelio.accountId,
        KEY_LIFECYCLE_ID to Params.App.lifecycleId,
    )
}
