package com.landaren.sdk.payplatform.utils

import android.os.Build
import android.text.TextUtils

import com.landaren.sdk.payplatform.caller.CallerInfo

object DeviceParams {
    /**
     * Unlike the lazy fields, these are read once at object init, so a context set later is not
     * picked up.
     */
    var operatorType = DeviceUtils.getOperatorType()

    val resolutionX by lazy {
        DeviceUtils.getResolutionX()
    }

    val cpuModule by lazy {
        DeviceUtils.getCpuModel()
    }

    val cpuCores by lazy {
        DeviceUtils.getCpuCores()
    }

    var ramSpaceRemaining = DeviceUtils.getRamSpaceRemaining()

    val totalRamSpace by lazy {
        DeviceUtils.getTotalRamSpace()
    }

    /**
     * Fixed at init; never refreshed even if the network changes.
     */
    val netType = DeviceUtils.getNetworkType()

    val resolutionY by lazy {
        DeviceUtils.getResolutionY()
    }

    val deviceBrand by lazy {
        strOrUnknown((Build.BRAND))
    }

    val deviceManufacturer by lazy {
        strOrUnknown(Build.MANUFACTURER)
    }

    val deviceFp by lazy {
        // A non-empty value from the caller takes priority over the locally computed one.
        CallerInfo.callerDeviceFp.ifEmpty { DeviceUtils.getDeviceFP() }
    }

    val deviceProduct by lazy {
        strOrUnknown(Build.MODEL)
    }

    val androidVersionName by lazy {
        "Android " + Build.VERSION.RELEASE
    }

    val apiLevel by lazy {
        // SDK_INT as text is never empty, so this always yields the number.
        strOrUnknown(Build.VERSION.SDK_INT.toString())
    }

    val deviceId by lazy {
        CallerInfo.callerDeviceId.ifEmpty { DeviceUtils.getDeviceId() }
    }

    val isEmulator by lazy {
        DeviceUtils.isEmulator()
    }

    val deviceName by lazy {
        CallerInfo.callerDeviceName.ifEmpty { DeviceUtils.getDeviceName() }
    }

    /**
     * Both null and "" become "Unknown".
     */
    private fun strOrUnknown(str: String?): String {
        return if (TextUtils.isEmpty(str)) {
            "Unknown"
        } else {
            str ?: "Unknown"
        }
    }
}
