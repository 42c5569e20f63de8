package com.torvinor.support.base

import android.content.Context
import com.torvinor.support.base.utils.DeviceUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.utilities.APKUtils

/**
 * Builds a snapshot of device and app data. The constructor is private, so the object is obtained
 * only through getInstance.
 */
class BaseDataReport private constructor() {

    fun getBaseData(context: Context): HashMap<String, Any> {
        m__m?.let {
            if (it.isRedirect(0)) {
                return it.invocationDispatch(0, this, context) as HashMap<String, Any>
            }
        }
        // Every value is read again on each call and put into a new map, so a caller may modify
        // the result without affecting other callers. Nothing here checks or converts what
        // DeviceUtils and APKUtils return. KEY_OS is always the fixed string "Android", and
        // KEY_OS_VERSION holds the API level, the same value stored under KEY_ANDROID_API_LEVEL.
        return hashMapOf(
            ConstantKey.KEY_RESOLUTION_X to DeviceUtils.getScreenResolutionX(context),
            ConstantKey.KEY_RESOLUTION_Y to DeviceUtils.getScreenResolutionY(context),
            ConstantKey.KEY_PHONE_CHIP_INFO to DeviceUtils.getCpuModel(),
            ConstantKey.KEY_BATTERY_STATUS to DeviceUtils.getBatteryPercentPowerRemaining(context),
            ConstantKey.KEY_CHARGE_STATUS to DeviceUtils.getBatteryChargingStatus(context),
            ConstantKey.KEY_TOTAL_TIME to DeviceUtils.getBoot2NowTime(),
            ConstantKey.KEY_SCREEN_BRIGHTNESS to DeviceUtils.getBrightness(context),
            ConstantKey.KEY_ANDROID_ID to DeviceUtils.getDeviceID(context),
            ConstantKey.KEY_RAM_CAPACITY to DeviceUtils.getTotalRamSpace(context),
            ConstantKey.KEY_RAM_REMAIN to DeviceUtils.getRamSpaceRemaining(context),
            ConstantKey.KEY_VOLUME to DeviceUtils.getVolumePercent(context),
            ConstantKey.KEY_OS_FONT_SCALE to DeviceUtils.getFontScalePercent(context),
            ConstantKey.KEY_PACKAGE to APKUtils.getPackageName(context),
            ConstantKey.KEY_PROJECT_NAME to APKUtils.getAppName(context),
            ConstantKey.KEY_NETWORK_TYPE to DeviceUtils.getNetworkType(context),
            ConstantKey.KEY_MOBILE_OPERATORS to DeviceUtils.getOperatorType(context),
            ConstantKey.KEY_ANDROID_API_LEVEL to DeviceUtils.getApiLevel(),
            ConstantKey.KEY_IS_ROOT to DeviceUtils.isRooted(context),
            ConstantKey.KEY_DEBUG_STATUS to DeviceUtils.hasOpenDebugMode(context),
            ConstantKey.KEY_PROXY_STATUS to (DeviceUtils.isProxy()),
            ConstantKey.KEY_EMULATOR_STATUS to DeviceUtils.isEmulator(context),
            ConstantKey.KEY_PHONE_BRAND to DeviceUtils.getDeviceBrand(),
            ConstantKey.KEY_PHONE_MANUFACTURER to DeviceUtils.getDeviceManufacturer(),
            ConstantKey.KEY_DEVICE_MODEL to DeviceUtils.getDeviceProduct(),
            ConstantKey.KEY_OS to "Android",
            ConstantKey.KEY_OS_VERSION to DeviceUtils.getApiLevel(),
            ConstantKey.KEY_VERSION_CODE to APKUtils.getVersionCode(context),
            ConstantKey.KEY_ORIGIN_VERSION_NAME to (APKUtils.getVersionName(context) ?: "")
        )
    }

    companion object {
        // Hotfix redirect hook
        @JvmField
        var m__m: RuntimeDirector? = null

        // Hotfix redirect hook for the companion's members
        @JvmField
        var companionRuntimeDirector: RuntimeDirector? = null

        /**
         * Volatile so that a reference written inside the lock is visible to threads that read it
         * without locking in getInstance.
         */
        @Volatile
        var INSTANCE: BaseDataReport? = null
            get() {
                companionRuntimeDirector?.let {
                    if (it.isRedirect(0)) {
                        return it.invocationDispatch(0, this, *ArrayHelper.EMPTY) as BaseDataReport?
                    }
                }
                return field
            }
            set(value) {
                companionRuntimeDirector?.let {
                    if (it.isRedirect(1)) {
                        it.invocationDispatch(1, this, value)
                        return
                    }
                }
                field = value
            }

        // Lazily creates the shared instance with double-checked locking
        fun getInstance(): BaseDataReport {
            companionRuntimeDirector?.let {
                if (it.isRedirect(2)) {
                    return it.invocationDispatch(2, this, *ArrayHelper.EMPTY) as BaseDataReport
                }
            }
            // The null check is repeated inside the lock so two threads that both saw null do not
            // each create an instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: BaseDataReport().also { INSTANCE = it }
            }
        }
    }

    /**
     * Map keys for getBaseData. Renaming a constant changes nothing outside Kotlin, but changing
     * its string changes the key that readers of the map see.
     */
    class ConstantKey {
        companion object {
            const val KEY_RESOLUTION_X: String = "resolution_x"
            const val KEY_RESOLUTION_Y: String = "resolution_y"
            const val KEY_PHONE_CHIP_INFO: String = "phone_chip_info"
            const val KEY_BATTERY_STATUS: String = "battery_status"
            const val KEY_CHARGE_STATUS: String = "charge_status"
            const val KEY_TOTAL_TIME: String = "total_time"
            const val KEY_SCREEN_BRIGHTNESS: String = "screen_brightness"
            const val KEY_ANDROID_ID: String = "android_id"
            const val KEY_ROM_CAPACITY: String = "rom_capacity"
            const val KEY_ROM_REMAIN: String = "rom_remain"
            const val KEY_RAM_CAPACITY: String = "ram_capacity"
            const val KEY_RAM_REMAIN: String = "ram_remain"
            const val KEY_WMAC: String = "wmac"
            const val KEY_VOLUME: String = "volume"
            const val KEY_OS_FONT_SCALE: String = "os_font_scale"
            const val KEY_PACKAGE: String = "package"
            const val KEY_PROJECT_NAME: String = "project_name"
            const val KEY_NETWORK_TYPE: String = "network_type"
            const val KEY_MOBILE_OPERATORS: String = "mobile_operators"
            const val KEY_ANDROID_API_LEVEL: String = "android_api_level"
            const val KEY_IS_ROOT: String = "is_root"
            const val KEY_DEBUG_STATUS: String = "debug_status"
            const val KEY_PROXY_STATUS: String = "proxy_status"
            const val KEY_XPOSED_STATUS: String = "xposed_status"
            const val KEY_EMULATOR_STATUS: String = "emulator_status"
            const val KEY_PHONE_BRAND: String = "phone_brand"
            const val KEY_PHONE_MANUFACTURER: String = "phone_manufacturer"
            const val KEY_DEVICE_MODEL: String = "device_model"
            const val KEY_OS: String = "os"
            const val KEY_OS_VERSION: String = "os_version"
            const val KEY_VERSION_CODE: String = "version_code"
            const val KEY_ORIGIN_VERSION_NAME: String = "origin_version_name"
            const val KEY_APP_USE_LOCAL_DAYS: String = "app_use_local_days"
        }
    }
}
