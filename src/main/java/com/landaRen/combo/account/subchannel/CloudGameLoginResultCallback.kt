package com.landaren.combo.account.subchannel

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback
import com.landaRen.sdk.platform.module.login.third.douyin.DouYinTracker
import com.landaren.combo.trace.H5LogProxy

/**
 * 抖音授权结果callback
 *
 * @property callback DouYinCloudLoginCallback
 * @property gameCode String
 * @property mihoyoOpenId String
 * @property douyinOpenId String
 */
class CloudGameLoginResultCallback(
    private val callback: DouYinCloudManager.DouYinCloudLoginCallback,
    private val gameCode: String,
    private val mihoyoOpenId: String,
    private val douyinOpenId: String,
) : CloudGameLoginCallback {

    /**
     * Code 0 means success; any other code reports result = false without gameCode or openIds.
     */
    override fun onResult(
        code: Int,
        msg: String?,
        loginData: CloudGameLoginData?
    ) {
        // Device info fetched before login may have failed; retrying here lets attribution params
        // be refreshed once login succeeds.
        if (code == 0) {
            //设备信息尚未获取成功时再获取一次
            if (!DouYinCloudManager.initDeviceSuccess) {
                H5LogProxy.recordEvent(
                    mapOf(
                        "module" to "douyin",
                        "function" to "initDeviceInfo",
                        "msg" to "retry again"
                    )
                )
                // RefreshAttributionAction runs after the retry completes, whether it succeeds or
                // fails, since DeviceInfoCallback invokes it on both paths.
                DouYinCloudManager.initDeviceInfo(RefreshAttributionAction)
            }
            DouYinTracker.traceLoginSucceed()
            H5LogProxy.recordEvent(
                mapOf(
                    "module" to "douyin",
                    "function" to "loginByGameAccountGPTokenAfter",
                    "code" to 0,
                    "msg" to "userId=${loginData?.userId}, isNewUser=${loginData?.isNewUser}, ageType=${loginData?.ageType}, isVerified=${loginData?.isVerified}, needAntiAddiction=${loginData?.needAntiAddiction}"
                )
            )
            // openId carries the mihoyo open id, and douyinOpenId is kept separately for later
            // use.
            callback.onResult(
                DouYinCloudManager.DouYinLoginResult(
                    result = true,
                    gameCode = gameCode,
                    mihoyoOpenId = mihoyoOpenId,
                    douyinOpenId = douyinOpenId
                )
            )
        } else {
            // On failure the callback runs before tracing and logging, so a callback that throws
            // skips them.
            callback.onResult(DouYinCloudManager.DouYinLoginResult(result = false))
            DouYinTracker.traceLoginFailed()
            H5LogProxy.recordEvent(
                mapOf(
                    "module" to "douyin",
                    "function" to "loginByGameAccountGPTokenAfter",
                    "code" to code,
                    "msg" to msg
                )
            )
        }
    }

}
