package com.landaren.sdk.hoyolink.internal.config

/**
 * sdk数据埋点上报环境
 */
internal enum class HoYoLinkInnerEnv(val envHost: String) {
    /**
     * 生产环境，数据上报域名
     */
    PROD("https://sdk-log-upload.example/sdk/dataUpload"),

    /**
     * 海外生产环境，数据上报域名
     */
    PROD_OS("https://sdk-log-upload-os.example/sdk/dataUpload"),
}
