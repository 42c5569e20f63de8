package com.landaren.sdk.payplatform.report

import com.landaren.sdk.payplatform.caller.CallerInfo
import com.landaren.sdk.payplatform.utils.ContextUtils
import com.landaren.sdk.payplatform.utils.DeviceParams

/**
 * 不会在生命周期内改变的设备信息。
 */
@Suppress("ClassName")
internal object EventTrackUnchangedDeviceParams : () -> HashMap<String, Any> {

    /**
     * With no context, RAM, core count and CPU model fall back to 0, 0 and empty; the other device
     * fields are read regardless.
     */
    override fun invoke(): HashMap<String, Any> {
        val context = ContextUtils.context
        val totalRam = (if (context == null) {
            0L
        } else {
            // Bytes to MiB: 4294967296 / 1048576 = 4096.
            DeviceParams.totalRamSpace / 1048576
        })
        val cpuCoresCount = if (context == null) {
            0
        } else {
            DeviceParams.cpuCores
        }
        val cpu = if (context == null) {
            ""
        } else {
            DeviceParams.cpuModule
        }
        // Empty string when no context is available.
        val bundleId = context?.packageName ?: ""
        val resolutionX = DeviceParams.resolutionX
        val resolutionY = DeviceParams.resolutionY
        val apiLevel = DeviceParams.apiLevel
        val deviceProduct = DeviceParams.deviceProduct
        // Both "registerCPS" and "cps" carry the same caller id.
        return hashMapOf(
            "device_sciX" to resolutionX,
            "device_sciY" to resolutionY,
            "systemInfo" to apiLevel,
            "deviceModel" to deviceProduct,
            "registerCPS" to CallerInfo.gameCpsId,
            "cps" to CallerInfo.gameCpsId,
            "bundleId" to bundleId,
            "device_fp" to DeviceParams.deviceFp,
            "ramCapacity" to totalRam,
            "processorCount" to cpuCoresCount,
            "processorType" to (cpu ?: "")
        )
    }

}
