package com.landaren.platform.h5log.sdk

/**
 * Values sent with every event; deviceFp may change after setup.
 */
data class BaseParams(
    var clientType: String? = null,
    var sysVersion: String? = null,
    var deviceId: String? = null,
    var deviceFp: String? = null,
    var deviceModel: String? = null,
    var deviceName: String? = null,
    var packageName: String? = null,
    var appId: String? = null,
    var appVersion: String? = null,
    var gameBiz: String? = null,
    var sdkEnv: String? = null,
    var sdkVersion: String? = null
)
