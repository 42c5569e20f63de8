package com.landaren.sdk.payplatform.constant

/**
 * These keys are the JSON field names the H5 page reads from the device info.
 */
object H5SysInfoKey {
    const val DEVICE_FP = "device_fp"
    const val SYS_VERSION = "sys_version"
    const val DEVICE_NAME = "device_name"
    const val DEVICE_ID = "device_id"
    const val DEVICE_MODEL = "device_model"
    const val SYS_INFO = "sys_info"
}
