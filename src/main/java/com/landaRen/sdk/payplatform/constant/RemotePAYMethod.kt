package com.landaren.sdk.payplatform.constant

/**
 * With no value field, the constant name itself is the identifier, so renaming changes it.
 */
enum class RemotePAYMethod {
    ALI_ALIPAY,
    ALI_PCREDIT,
    WECHAT_WECHAT,
    UMS_ALIPAY,
    UMS_WECHAT,
    UMS_UNIONPAY
}
