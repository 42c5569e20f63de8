package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.ICommonCallback
import com.landaren.platform.account.sdk.callback.ILoginCallback

internal class LoginRealNameCallback(
    private val successAction: (() -> Unit),
    private val loginCallback: ILoginCallback?
) : ICommonCallback {

    override fun onSuccess() {
        successAction.invoke()
    }

    /**
     * -20041 means the user cancelled real-name verification. It maps to cancel code -20039
     * instead of a failure.
     */
    override fun onFailed(code: Int, msg: String) {
        if (code == -20041) {
            // 取消认证时按取消登录回调，还原到用户点击登录之前的状态
            loginCallback?.onCancel(-20039)
        } else {
            loginCallback?.onFailed(code, msg)
        }
    }

}
