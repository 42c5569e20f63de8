package com.landaren.platform.account.sdk.config

/**
 * Client-side encryption limits delivered inside the box configuration.
 */
data class CryptoConfig(

    // 是否降级
    val downgrade: Boolean,

    // 禁止小于 versionCode 的游戏加密
    val disabledVersionsBelow: Int,

    // 禁止使用的设备型号
    val disabledDeviceModels: List<String>?
)
