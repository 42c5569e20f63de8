package com.landaren.combo.info

/**
 * typeStr values are compared with the cloud device's reported OS type.
 */
enum class ThirdPartyCloudClientType(val typeStr : String) {
    DOUYIN_ANDROID("douyin_android"),
    DOUYIN_IOS("douyin_ios"),
    DOUYIN_UNKNOWN("douyin_unknown");
}
