package com.landaren.sdk.payplatform.constant

/**
 * DEFAULT has no counterpart in RemotePayType or RemotePayPlat.
 */
enum class RemoteSelectPayType(val value: String) {
    WECHAT("wechatpay"),
    ALIPAY("alipay"),
    PCREDIT("pcredit"),
    DEFAULT("default");
}
