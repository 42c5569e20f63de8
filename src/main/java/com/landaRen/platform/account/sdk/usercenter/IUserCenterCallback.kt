package com.landaren.platform.account.sdk.usercenter

/**
 * What happened in the user center; code and msg carry the server's answer where there is one.
 */
interface IUserCenterCallback {
    fun onResult(type: UserCenterCallbackType, code: Int?, msg: String)
}
