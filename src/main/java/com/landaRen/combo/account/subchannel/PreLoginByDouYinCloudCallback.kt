/*
 * Receives the 抖音 cloud token and forwards it to the passport pre-login, whose result reaches the
 * given PreLoginCallback. A cloud failure is logged and passed straight to that callback.
 */
package com.landaren.combo.account.subchannel

import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.trace.H5LogProxy
import com.landaren.platform.account.sdk.login.douyin.PorteDouYinLoginManager

/**
 * 抖音一键登录的第一步，先调用抖音云
 */
class PreLoginByDouYinCloudCallback(
    private val callback: PorteDouYinLoginManager.PreLoginCallback
) : CloudGameGetGPTokenCallback {

    override fun onSuccess(token: String?, any: Map<String, Any>?) {
        val passport = ComboInternal.passportPlatformInternal()
        // A null token is sent as an empty string. If passportPlatformInternal returns null,
        // nothing is called, and the callback is not reached from here.
        passport?.preLoginByDouYinFlash(token ?: "", callback)
    }

    override fun onFailed(code: Int, msg: String) {
        H5LogProxy.recordEvent(
            mapOf(
                "module" to "douyin",
                "function" to "preLoginByDouYinCloud",
                "code" to code,
                "msg" to msg
            )
        )
        callback.onFailed(code, msg)
    }

}
