package com.torvinor.framework.drm.impl

import com.torvinor.openapi.ComboApplication
import com.torvinor.support.base.utils.DeviceUtils
import com.landaren.combo.devicefingerprint.DeviceFPProxy
import com.landaren.combo.info.SDKInfo
import java.net.URLEncoder

class ClientData {
    var deviceId: String = ""
    var deviceFp: String = ""
    var manufacturer = ""
    var deviceModel = ""
    var sdkVersion = ""
    var packageName = ""
    var osVersion = ""

    init {
        deviceId = SDKInfo.deviceId()
        // Fingerprint may be unavailable now; get retries while it is still empty.
        deviceFp = DeviceFPProxy.getInstance()?.obtain() ?: ""
        // Encoded so values compare equal to the encoded strings expected in config conditions.
        manufacturer = URLEncoder.encode(DeviceUtils.getDeviceManufacturer())
        deviceModel = URLEncoder.encode(DeviceUtils.getDeviceModel())
        sdkVersion = SDKInfo.getComboVersion()
        packageName = ComboApplication.getContext().packageName
        osVersion = URLEncoder.encode(DeviceUtils.getDeviceVersion())
    }

    /**
     * Unknown keys give an empty string, so a condition on such a key matches only an empty config
     * value.
     */
    fun get(key: String): String = when (key) {
        "deviceId" -> {
            // Retried lazily because the id may not be ready when this object is built.
            if (deviceId.isEmpty()) {
                deviceId = SDKInfo.deviceId()
            }

            deviceId
        }
        "deviceFp" -> {
            if (deviceFp.isEmpty()) {
                deviceFp = DeviceFPProxy.getInstance()?.obtain() ?: ""
            }

            deviceFp
        }
        "manufacturer" -> manufacturer
        "deviceModel" -> deviceModel
        "sdkVersion" -> sdkVersion
        "packageName" -> packageName
        "osVersion" -> osVersion
        else -> ""
    }
}
