package com.landaren.sdk.payplatform.cashier.viewmodel

/**
 * 二维码对应的支持渠道
 */
enum class QRSupportChannel(val value: Int, val channel: String) {
    /**
     * None has an empty channel string and value 0, meaning no QR channel.
     */
    None(0, ""),
    WX(1, "weixin"),
    ALIPAY(2, "alipay"),
    WX_AND_ALIPAY(3, "all")
}
