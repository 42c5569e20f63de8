package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.db.AccountDao

/**
 * 游戏token登录之后的处理
 *
 * [accountId] 账号id
 * [loginType] 登录方式
 * [callback] 登录结果callback
 *
 * @see LoginManager.afterGameTokenLogin
 */
internal class AfterGameTokenLoginAction(
    private val accountId: String,
    private val loginType: Int?,
    private val callback: ILoginCallback?
) : () -> Unit {
    /**
     * The entry for accountId is removed before the callback, so the reported current account no
     * longer reflects that stored entry.
     */
    override fun invoke() {
        //删除accountId对应账号信息
        if (accountId.isNotEmpty()) {
            // A null loginType falls back to the unknown type for the delete key.
            AccountDao.delete(
                accountId,
                loginType ?: LoginType.UN_KNOWN.type
            )
        }
        // Called even when accountId is empty and nothing was deleted.
        callback?.onSuccess(PorteAccountManager.getCurrentAccount())
    }
}
