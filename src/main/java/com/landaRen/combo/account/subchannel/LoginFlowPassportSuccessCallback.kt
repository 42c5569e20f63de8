/*
 * Holds the passport login values until the 抖音 cloud login answers. It then stores that answer on
 * DouYinCloudManager and passes the held values to the wrapped LoginCallback.
 */
package com.landaren.combo.account.subchannel

import com.landaRen.sdk.platform.callback.LoginCallback

class LoginFlowPassportSuccessCallback(
    private val callback: LoginCallback,
    private val uid: String?,
    private val channelToken: String?,
    private val isGuest: Boolean,
    private val isNewAccount: Boolean,
    private val isCloudLogin: Boolean
) : DouYinCloudManager.DouYinCloudLoginCallback {

    override fun onResult(result: DouYinCloudManager.DouYinLoginResult) {
        // This is set before onSuccess, so anything reached from that call already sees it. The
        // result is not inspected, so every result leads to onSuccess.
        DouYinCloudManager.douyinLoginResult = result
        callback.onSuccess(
            uid,
            channelToken,
            isGuest,
            isNewAccount,
            isCloudLogin
        )
    }
}
