package com.landaren.caldelio.core.event

import com.landaren.caldelio.core.common.Params
import com.landaren.caldelio.utils.Device

/**
 * The DeviceInfo block of a report, read at the moment the event is built; the device name goes
 * in only when asked for and allowed by the config.
 */
class DeviceInfo {

    fun getDeviceInfo(withDeviceName: Boolean = true): Map<String, Any> {
        val info = mutableMapOf<String, Any>(
            "DeviceId" to Device.deviceId,
            "DeviceModel" to Device.deviceModel,
            "Brand" to Device.deviceBrand,
            "Platform" to "Android",
            "SystemVersion" to "Android ${Device.osVersion},level ${Device.apiLevel}",
            "CPUArchitecture" to Device.cpuArch,
            "Rom" to Device.romName,
            "IsRoot" to Device.isRoot
        )
        if (withDeviceName && Params.App.globalUseDeviceName()) {
            info["DeviceName"] = Device.deviceName
        }
        return info
    }
}
