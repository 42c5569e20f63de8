package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.bean.Account
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.report.PorteReportUtils

/**
 * 账号登录 各种登录流程 最终成功的callback
 *
 * [account] 账号信息
 * [callback] 登录结果callback
 *
 * @see LoginManager.afterLogin
 */
internal class AfterLoginSuccessAction(
    private val account: Account,
    private val callback: ILoginCallback?
) : () -> Unit {
    override fun invoke() {
        // The account is saved before the callback, so onSuccess can read it back as the stored
        // account.
        PorteAccountManager.saveAccount(account)
        callback?.onSuccess(account)
        // The finish report is sent after the caller is notified.
        PorteReportUtils.reportLoginFinish(true)
    }
}
