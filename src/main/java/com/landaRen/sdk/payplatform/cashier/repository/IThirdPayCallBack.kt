package com.landaren.sdk.payplatform.cashier.repository

/**
 * Outcome of a third-party payment; exactly which method fires depends on the caller.
 */
interface IThirdPayCallBack {
    /**
     * 支付成功
     */
    fun onSuccess(msg: String?, data: String?)

    /**
     * 支付失败
     */
    fun onFailed(type: String, code: String?, msg: String?, data: String? = null)


    /**
     * 支付取消
     */
    fun onCancel(msg: String?, data: String?)
}
