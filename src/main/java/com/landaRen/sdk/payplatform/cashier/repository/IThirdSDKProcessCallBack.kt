package com.landaren.sdk.payplatform.cashier.repository

/**
 * Both hooks default to no-ops, so implementers override only what they need.
 */
interface IThirdSDKProcessCallBack {

    /**
     * 开始调用第三方支付
     */
    fun beginCall() {}

    /**
     * 结束调用第三方支付
     */
    fun endCall() {}
}
