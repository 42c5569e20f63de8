/*
 * Wraps a LoginCallback for the passport step of the 抖音 one-click login. A passport success is
 * held back until the 抖音 cloud login finishes. Failures and cancels go straight to the wrapped
 * callback and are also traced.
 */
package com.landaren.combo.account.subchannel

import com.landaRen.sdk.platform.callback.LoginCallback
import com.landaRen.sdk.platform.module.login.third.douyin.DouYinTracker
import com.landaren.combo.trace.H5LogProxy

/**
 * - passport抖音一键登录的回调
 */
class LoginFlowPassportLoginCallback(
    private val callback: LoginCallback
) : LoginCallback {

    /**
     * The five values go unchanged into LoginFlowPassportSuccessCallback, which forwards them
     * later.
     */
    override fun onSuccess(
        uid: String?,
        channelToken: String?,
        isGuest: Boolean,
        isNewAccount: Boolean,
        isCloudLogin: Boolean
    ) {
        //登录抖音云，登录成功之前不回调passport
        DouYinCloudManager.douyinCloudLogin(DouYinCloudManager.riskControlInfo, true,
                LoginFlowPassportSuccessCallback(callback, uid, channelToken, isGuest, isNewAccount, isCloudLogin)
        )
    }

    override fun onFailed(code: Int, msg: String?) {
        H5LogProxy.recordEvent(mapOf("module" to "douyin",
                              "function" to "douyinLoginPassport",
                              "code" to code,
                              "msg" to msg))
        callback.onFailed(code, msg)
        DouYinTracker.traceLoginFailed()
    }

    /**
     * A cancel is traced with the same failure tracker as onFailed.
     */
    override fun onCancel() {
        callback.onCancel()
        DouYinTracker.traceLoginFailed()
    }

}
