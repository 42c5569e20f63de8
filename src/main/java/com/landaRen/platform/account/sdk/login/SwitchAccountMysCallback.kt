package com.landaren.platform.account.sdk.login

import android.os.Handler
import android.os.Looper
import com.landaren.platform.account.sdk.ui.ISwitchAccountMysCallback

/**
 * 切换mys账号结果的回调，用于触发callback统一的成功和失败的处理
 *
 * [successProcess] 成功的处理
 * [failedProcess] 失败的处理
 *
 * @see LoginManager.checkSwitchAccountMys
 */
class SwitchAccountMysCallback(
    private val successProcess: () -> Unit,
    private val failedProcess: () -> Unit
) : ISwitchAccountMysCallback {

    /**
     * Posted to the main looper, so successProcess runs on the main thread whatever thread called
     * this.
     */
    override fun onSuccess() {
        Handler(Looper.getMainLooper()).post {
            successProcess()
        }
    }

    /**
     * Same main-thread posting as onSuccess.
     */
    override fun onFailed() {
        Handler(Looper.getMainLooper()).post {
            failedProcess()
        }
    }
}
