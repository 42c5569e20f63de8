package com.torvinor.support.base.utils

import android.content.Context
import android.text.TextUtils
import com.torvinor.support.base.BaseInfo
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.PreferenceTools
import com.landaren.platform.utilities.XDeviceUtils

object DeviceUtils {
    const val ANDROID_ID_KEY = "android_id"
    const val DEVICE_ID_KEY = "device_id"

    fun getScreenResolutionX(context: Context): Int {
        return XDeviceUtils.getScreenResolutionX(context)
    }

    fun getScreenResolutionY(context: Context): Int {
        return XDeviceUtils.getScreenResolutionY(context)
    }

    fun getNetworkType(context: Context): String {
        // Before BaseInfo is initialised a fixed "other" is returned instead of querying the
        // device.
        if (!BaseInfo.getInstance().isInit) return "other"
        return XDeviceUtils.getNetworkType(context)
    }

    fun isProxy(): Int {
        return XDeviceUtils.isProxy()
    }

    fun isEmulator(context: Context): Int {
        return XDeviceUtils.isEmulator(context)
    }

    fun getDeviceBrand(): String {
        return XDeviceUtils.getDeviceBrand()
    }

    fun getDeviceManufacturer(): String {
        return XDeviceUtils.getDeviceManufacturer()
    }

    fun getDeviceProduct(): String {
        return XDeviceUtils.getProductName()
    }

    fun getDeviceVersion(): String {
        return XDeviceUtils.getDeviceVersion()
    }

    fun getCpuModel(): String {
        return XDeviceUtils.getCpuModel()
    }

    fun getCpuCores(): Int {
        return XDeviceUtils.getCpuCores()
    }

    fun getBatteryChargingStatus(context: Context): Int {
        return XDeviceUtils.getBatteryChargingStatus(context)
    }

    fun getBatteryPercentPowerRemaining(context: Context): Int {
        return XDeviceUtils.getBatteryStatus(context)
    }

    fun getBoot2NowTime(): Long {
        return XDeviceUtils.getBoot2NowTime()
    }

    fun getBrightness(context: Context): Int {
        return XDeviceUtils.getBrightness(context)
    }

    fun getDeviceBootLoaderVersion(): String {
        return XDeviceUtils.getDeviceBootLoaderVersion()
    }

    fun getDeviceInternalVersion(): String {
        return XDeviceUtils.getDeviceInternalVersion()
    }

    /**
     * A cached value is returned as is; otherwise the ID is fetched and cached only after BaseInfo
     * is initialised.
     */
    fun getAndroidID(context: Context, allowInvalid: Boolean = false): String {
        var androidId = PreferenceTools.getString(context, ANDROID_ID_KEY)
        if (androidId.isNullOrEmpty()) {
            try {
                if (BaseInfo.getInstance().isInit) {
                    androidId = XDeviceUtils.getAndroidID(context, allowInvalid)
                    PreferenceTools.saveString(context, ANDROID_ID_KEY, androidId)
                    return androidId
                }
            } catch (e: Exception) {
                LogUtils.d("getAndroidID", e)
            }
            // Reached before init or on failure; nothing is cached, so a later call retries.
            // allowInvalid selects an empty string instead of "Unknown".
            return if (allowInvalid) "" else "Unknown"
        }
        return androidId
    }

    fun getTotalRomSpace(): Long {
        // Integer division to whole mebibytes, truncating; for example 3,221,225,472 bytes gives
        // 3072.
        return XDeviceUtils.getTotalRomSpace() / (1024 * 1024)
    }

    fun getRomSpaceRemaining(): Long {
        return XDeviceUtils.getRomSpaceRemaining() / (1024 * 1024)
    }

    fun getRamSpaceRemaining(context: Context): Long {
        return XDeviceUtils.getRamSpaceRemaining(context)
    }

    fun getTotalRamSpace(context: Context): Long {
        return XDeviceUtils.getTotalRamSpace(context)
    }

    fun getVolumePercent(context: Context): String {
        return XDeviceUtils.getVolumePercent(context)
    }

    fun getFontScalePercent(context: Context): Float {
        return XDeviceUtils.getFontScalePercent(context)
    }

    fun getOperatorType(context: Context): String {
        if (!BaseInfo.getInstance().isInit) return "unknown"
        return XDeviceUtils.getOperatorType(context)
    }

    fun getApiLevel(): Int {
        return XDeviceUtils.getAPILevel()
    }

    fun isRooted(context: Context): Int {
        return XDeviceUtils.isRooted(context)
    }

    fun hasOpenDebugMode(context: Context): Int {
        return XDeviceUtils.hasOpenDebugMode(context)
    }

    /**
     * The id is computed once, only after BaseInfo is initialised, and then read back from
     * preferences; before init an empty string is returned and nothing is stored.
     */
    fun getDeviceID(context: Context): String {
        var deviceId = PreferenceTools.getString(context, DEVICE_ID_KEY) ?: ""
        if (BaseInfo.getInstance().isInit && TextUtils.isEmpty(deviceId)) {
            deviceId = getAndroidID(context, true)
            // When the Android ID is empty or all zeros, falls back to model plus version plus the
            // current time in milliseconds, so the stored id is unique but not reproducible.
            if (!androidIdCheck(deviceId)) {
                deviceId = getDeviceModel() + getDeviceVersion() + System.currentTimeMillis()
            }
            PreferenceTools.saveString(context, DEVICE_ID_KEY, deviceId)
        }
        return deviceId
    }

    // An empty or all-zero Android ID is not usable as a device id
    private fun androidIdCheck(androidId: String?): Boolean {
        return !(TextUtils.isEmpty(androidId) || "0000000000000000" == androidId)
    }

    fun getDeviceModel(): String {
        return XDeviceUtils.getDeviceModel()
    }

    fun getUserName(context: Context): String {
        if (!BaseInfo.getInstance().isInit) return "unknown"
        return XDeviceUtils.getDeviceName(context)
    }
}
