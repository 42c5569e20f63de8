package com.landaren.combo.account.subchannel

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginInfo
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService
import com.landaRen.sdk.platform.module.login.third.douyin.DouYinTracker
import com.landaren.combo.trace.H5LogProxy
import com.landaren.platform.account.sdk.login.douyin.PorteDouYinLoginManager

/**
 * 抖音cloudgame获取游戏code
 *
 * @property callback DouYinCloudLoginCallback
 */
class DouYinGameCodeCallback(private val callback: DouYinCloudManager.DouYinCloudLoginCallback) :
    PorteDouYinLoginManager.GetGameCodeCallback {

    /**
     * Failure to get a game code ends the flow here; loginByGameAccountGPTokenAfter is never
     * called.
     */
    override fun onFailed(code: Int, msg: String) {
        H5LogProxy.recordEvent(
            mapOf(
                "module" to "douyin",
                "function" to "getGameCodeByDouYinCloud",
                "code" to code,
                "msg" to msg
            )
        )
        //授权失败
        callback.onResult(DouYinCloudManager.DouYinLoginResult(result = false))
        DouYinTracker.traceLoginFailed()
    }

    override fun onSuccess(gameCode: String, mihoyoOpenId: String, douyinOpenId: String) {
        // CloudGameLoginInfo takes the douyin open id first, then the game code.
        val gameLoginInfo = CloudGameLoginInfo(
            douyinOpenId,
            gameCode
        )

        // 调用cloudgame sdk的loginByGameAccountGPTokenAfter，用游戏code登录
        val cloudService = GBCommonSDK.getService(ICloudGameService::class.java)
        // The final result reaches the same callback through CloudGameLoginResultCallback, which
        // also keeps both open ids.
        cloudService.loginByGameAccountGPTokenAfter(
            gameLoginInfo,
            CloudGameLoginResultCallback(callback, gameCode, mihoyoOpenId, douyinOpenId)
        )
    }

}
