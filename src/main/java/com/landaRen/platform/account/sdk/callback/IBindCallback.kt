package com.landaren.platform.account.sdk.callback

/**
 * Tap绑定登录回调的 Listener
 *
 */
interface IBindCallback {
    /**
     *  绑定成功
     */
    fun onSuccess()
    /**
     *  绑定失败
     */
    fun onFailed(code: Int, msg: String)

    /**
     *  绑定取消
     */
    fun onCancel(code: Int)
}
