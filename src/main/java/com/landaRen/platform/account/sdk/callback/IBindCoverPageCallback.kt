package com.landaren.platform.account.sdk.callback

/**
 * Receives the result of a bind flow that the user may skip, in addition to success, cancel and
 * failure.
 */
interface IBindCoverPageCallback {
    /**
     *  绑定成功
     */
    fun onSuccess()

    /**
     *  跳过绑定
     */
    fun onSkip()

    /**
     *  绑定过程中，用户取消
     */
    fun onCancel()

    /**
     *  绑定失败
     */
    fun onFailed(code: Int, msg: String)

    /**
     * 创建 ActionTicket 后的回调
     */
    fun onCreateActionTicketResult(code: Int)
}
