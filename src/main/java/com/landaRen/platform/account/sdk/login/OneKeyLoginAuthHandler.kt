package com.landaren.platform.account.sdk.login

import android.app.Activity
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.callback.IOneKeyLoginAuthCallback
import com.landaren.platform.account.sdk.network.NetworkProgress

/**
 * 闪验授权回调处理
 *
 * @param activity 界面上下文
 * @param callback 登录回调
 */
class OneKeyLoginAuthHandler(
    private val activity: Activity,
    private val callback: ILoginCallback?
) : IOneKeyLoginAuthCallback {
    /**
     * The one-key auth token is handed straight to flash login, which completes the login
     * callback.
     */
    override fun onSuccess(flashToken: String) {
        LoginManager.loginByFlash(activity, flashToken, callback)
    }

    /**
     * Stops the network progress indicator first so it does not stay shown after auth fails, then
     * notifies the caller and the flow error listener.
     */
    override fun onFailed(code: Int, msg: String) {
        NetworkProgress.listener?.onNetworkStop()
        callback?.onFailed(code, msg)
        LoginManager.loginFlowErrorListener?.onShanYanError(msg)
    }

}
