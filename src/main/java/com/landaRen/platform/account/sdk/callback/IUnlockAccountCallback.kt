package com.landaren.platform.account.sdk.callback

/**
 * 手机解锁账号回调
 *
 */
interface IUnlockAccountCallback {
    /**
     *  解锁成功
     */
    fun onSuccess()

    /**
     *  解锁取消
     */
    fun onCancel()
}
