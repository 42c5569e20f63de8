package com.landaren.sdk.payplatform.constant

/**
 * Values are numeric strings, not ordinals: ANDROID is "2" while its ordinal is 1.
 */
enum class RemoteTradeType(val value: String) {
    IOS("1"),
    ANDROID("2"),
    PC("3"),
    QRCODE("4"),
    H5("5"),
    WECHAT_WAP("6");
}
