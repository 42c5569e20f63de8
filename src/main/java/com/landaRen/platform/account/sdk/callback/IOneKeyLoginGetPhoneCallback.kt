/*
 * Delivers the local phone info for one-key login, or a failure code.
 */
package com.landaren.platform.account.sdk.callback

import com.landaren.platform.account.sdk.bean.OneKeyLoginInfo

interface IOneKeyLoginGetPhoneCallback {
    fun onSuccess(phoneInfo: OneKeyLoginInfo)

    fun onFailed(code: Int, msg: String)
}
