package com.landaren.sdk.payplatform.constant

/**
 * QRPAY's value differs from its name, so look it up by value, not name.
 */
enum class RemotePayType(val value: String) {
    WECHAT("wechatpay"),
    ALIPAY("alipay"),
    PCREDIT("pcredit"),
    UNIONPAU("unionpay"),
    QRPAY("virtual_dqr_pay");
}
