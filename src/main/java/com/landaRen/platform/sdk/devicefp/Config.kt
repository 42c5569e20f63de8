package com.landaren.platform.sdk.devicefp

/**
 * Built only through ConfigBuilder, which supplies every field explicitly.
 */
data class Config internal constructor(
    // 启用SDK的App标识
    val appName: String,
    // 设备ID
    val deviceId: String,
    // 平台标识，默认为`2`
    val platform: String,

    val env: Env,
    // 业务侧上报的deviceId（可能为空）
    val sourceDeviceId: String? = null,
    // 版本
    val sdkVersion: String? = null,
    val initOAID: Boolean = true

) {

}
