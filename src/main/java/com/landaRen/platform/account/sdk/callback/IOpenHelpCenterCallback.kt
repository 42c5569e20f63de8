package com.landaren.platform.account.sdk.callback

/**
 * 帮助中心回调接口
 *
 */
interface IOpenHelpCenterCallback {
    /**
     * 找回密码回调
     */
    fun onFindPasswordSuccess(userName: String)

    /**
     * 帮助中心关闭回调
     */
    fun onClosed()
}
