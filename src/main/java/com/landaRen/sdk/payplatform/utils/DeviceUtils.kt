package com.landaren.sdk.payplatform.utils

import com.landaren.platform.sdk.devicefp.cn.DeviceUniqueIdentifierCN
import com.landaren.platform.utilities.XDeviceUtils

object DeviceUtils {

    fun getResolutionX(): String {
        // Returns the text "null", not a null reference, when no context is available.
        val context = ContextUtils.getContext() ?: return "null"
        return XDeviceUtils.getScreenResolutionX(context).toString()
    }

    fun getResolutionY(): String {
        val context = ContextUtils.getContext() ?: return "null"
        return XDeviceUtils.getScreenResolutionY(context).toString()
    }

    /**
     * Returns "" on a missing context or any throwable, so callers can fall back with ifEmpty.
     */
    fun getDeviceFP(): String {
        val context = ContextUtils.getContext()
        if (context == null) {
            LasionLog.w("get deviceFp error,activity null")
            return ""
        }

        return try {
            val deviceFpCN = DeviceUniqueIdentifierCN.obtain().also {
                LasionLog.v("get deviceFp :$it")
            }
            deviceFpCN
        } catch (e: Throwable) {
            LasionLog.w("get deviceFp exception:", e)
            ""
        }
    }

    fun getDeviceId(): String {
        // Always "", so deviceId only has a value when the caller supplies one.
        return ""
    }

    fun getDeviceName(): String {
        val context = ContextUtils.getContext() ?: return "unknown"
        return XDeviceUtils.getDeviceName(context)
    }

    fun getOperatorType(): String {
        val context = ContextUtils.getContext() ?: return "unknown"
        return XDeviceUtils.getOperatorType(context)
    }

    fun getNetworkType(): String {
        val context = ContextUtils.getContext() ?: return "other"
        return XDeviceUtils.getNetworkType(context)
    }

    fun getCpuModel(type: String = "hardware"): String {
        return XDeviceUtils.getCpuModel(type)
    }

    fun getCpuCores(): Int {
        return XDeviceUtils.getCpuCores()
    }

    fun getRamSpaceRemaining(): Long {
        // -99 marks "no context" and is distinct from any real byte count.
        val context = ContextUtils.getContext() ?: return -99L
        return XDeviceUtils.getRamSpaceRemaining(context)
    }

    fun getTotalRamSpace(): Long {
        val context = ContextUtils.getContext() ?: return -99L
        return XDeviceUtils.getTotalRamSpace(context)
    }

    fun isEmulator(): Boolean {
        val context = ContextUtils.getContext() ?: return false
        // Any positive result from the library counts as an emulator.
        return XDeviceUtils.isEmulator(context) > 0
    }

}
