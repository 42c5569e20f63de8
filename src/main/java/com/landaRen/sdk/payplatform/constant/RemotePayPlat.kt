package com.landaren.sdk.payplatform.constant

/**
 * WECHAT and ALIPAY share their value strings with RemotePayType and RemoteSelectPayType.
 */
enum class RemotePayPlat(val value: String) {
    WECHAT("wechatpay"),
    ALIPAY("alipay"),
    CBINAUMS("chinaums");
}
