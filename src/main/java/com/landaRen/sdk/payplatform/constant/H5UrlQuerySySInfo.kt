package com.landaren.sdk.payplatform.constant

import com.google.gson.annotations.SerializedName
import com.landaren.sdk.payplatform.utils.DeviceParams

/**
 * Each default is read from DeviceParams when an instance is made, so a plain H5UrlQuerySySInfo()
 * holds the current device values.
 */
data class H5UrlQuerySySInfo(
    @SerializedName(H5SysInfoKey.DEVICE_FP)
    val deviceFp: String = DeviceParams.deviceFp,

    @SerializedName(H5SysInfoKey.DEVICE_ID)
    val deviceId: String = DeviceParams.deviceId,

    @SerializedName(H5SysInfoKey.DEVICE_MODEL)
    val deviceModel: String = DeviceParams.deviceProduct,

    @SerializedName(H5SysInfoKey.DEVICE_NAME)
    val deviceName: String = DeviceParams.deviceName,

    @SerializedName(H5SysInfoKey.SYS_VERSION)
    val sysVersion: String = DeviceParams.apiLevel,

    @SerializedName(H5SysInfoKey.SYS_INFO)
    val sysInfo: String = DeviceParams.androidVersionName
)
