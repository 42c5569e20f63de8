package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.ILoginCallback

/**
 * 账号登录 各种登录流程 最终失败的callback
 *
 * [callback] 登录结果callback
 *
 */
internal class AfterLoginFailedAction(
    private val callback: ILoginCallback?
) : () -> Unit {
    override fun invoke() {
        // Always the same fixed code and message, whatever caused the failure.
        callback?.onFailed(-20080, "登录失败，请稍后再试")
    }
}
