package com.landaren.platform.account.sdk.callback

/**
 * 去实名验证回调
 *
 */
interface ICheckRealNameCallback {
    /**
     * 实名成功
     */
    fun onSuccess()

    /**
     * 实名失败
     */
    fun onFailed(code: Int, msg: String)

    /**
     * 实名取消
     */
    fun onCancel()

    /**
     * 实名开始
     */
    fun onStart()
}
