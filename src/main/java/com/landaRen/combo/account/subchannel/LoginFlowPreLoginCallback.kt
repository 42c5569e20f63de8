/*
 * Handles the outcome of the 抖音 pre-login step. Either way it closes the waiting page and then
 * starts a passport login that reports to the same LoginFlowPassportLoginCallback. On success it
 * uses the mobile and token; on failure it uses the regular login.
 */
package com.landaren.combo.account.subchannel

import com.landaRen.sdk.platform.MiHoYoSDKProxy
import com.landaRen.sdk.platform.module.UIManager
import com.landaren.combo.trace.H5LogProxy
import com.landaren.platform.account.sdk.login.douyin.PorteDouYinLoginManager

/**
 * 抖音一键登录的第一步
 */
class LoginFlowPreLoginCallback(private val passportLoginCallback: LoginFlowPassportLoginCallback) :
        PorteDouYinLoginManager.PreLoginCallback {

    override fun onSuccess(token: String, mobile: String) {
        H5LogProxy.recordEvent(mapOf("module" to "douyin",
                              "function" to "preLoginByDouYinCloud",
                              "msg" to "mobile=$mobile"))
        //关闭等待页
        UIManager.closePreLoading()
        // The passport callback then runs the 抖音 cloud login before the caller is told of success.
        MiHoYoSDKProxy.getInstance().douyinLogin(mobile, token, passportLoginCallback)
    }

    override fun onFailed(code: Int, msg: String) {
        // This logs under preLoginByDouYinFlash, while the success path logs under
        // preLoginByDouYinCloud.
        H5LogProxy.recordEvent(mapOf("module" to "douyin",
                              "function" to "preLoginByDouYinFlash",
                              "code" to code,
                              "msg" to msg))
        //关闭等待页
        UIManager.closePreLoading()
        //如果拿不到token，走常规登录
        MiHoYoSDKProxy.getInstance().login(passportLoginCallback)
    }

}
