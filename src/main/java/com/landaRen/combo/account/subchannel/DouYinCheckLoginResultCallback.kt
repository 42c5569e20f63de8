package com.landaren.combo.account.subchannel

import android.os.Handler
import android.os.Looper
import com.torvinor.module.pay.platform.PayPlatformHandler
import com.landaren.combo.trace.H5LogProxy

/**
 * 抖音登录结果回调
 *
 * - successAction：成功回调
 * - failedAction：失败回调
 */
class DouYinCheckLoginResultCallback(
    private val successAction: () -> Unit,
    private val failedAction: () -> Unit
) : DouYinCloudManager.DouYinCloudLoginCallback {

    /**
     * Results arrive on SDK threads; posting to the main looper serializes them so the
     * payCheckLoginStatus check-and-set cannot race, and the loading UI is closed on the main
     * thread.
     */
    override fun onResult(result: DouYinCloudManager.DouYinLoginResult) {
        //切换到主线程处理登录结果，只处理第一次结果
        Handler(Looper.getMainLooper()).post {
            // Only the first result is handled; later results are dropped until
            // payCheckLoginStatus is reset to false elsewhere.
            if (!DouYinCloudManager.payCheckLoginStatus) {
                DouYinCloudManager.payCheckLoginStatus = true
                // The result is stored before the callbacks run, so successAction and failedAction
                // can read douyinLoginResult.
                DouYinCloudManager.douyinLoginResult = result
                if (DouYinCloudManager.douyinLoginResult?.result == true) {
                    H5LogProxy.recordEvent(
                        mapOf(
                            "module" to "douyin",
                            "function" to "retryDouYinLogin",
                            "code" to 0
                        )
                    )
                    PayPlatformHandler.closeLoading()
                    successAction.invoke()
                } else {
                    H5LogProxy.recordEvent(
                        mapOf(
                            "module" to "douyin",
                            "function" to "retryDouYinLogin",
                            "code" to -1
                        )
                    )
                    PayPlatformHandler.closeLoading()
                    failedAction.invoke()
                }
            }

        }
    }
}
