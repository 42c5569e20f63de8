package com.landaRen.sdk.platform.module.login

import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.support.http.APIException
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Error handler for account list login; only APIException is acted on, and other throwables are
 * ignored silently.
 */
class AccountListLoginErrorAction(
    private val account: Account,
    private val presenter: AccountListLoginPresenter
) : Function1<Throwable, Unit> {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(e: Throwable) {
        m__m?.let {
            if (it.isRedirect(0)) {
                it.invocationDispatch(0, this, e)
                return
            }
        }
        if (e is APIException) {
            ReplaceableUIManager.showToast(e.describe)
            // token失效或错误码为 -288 时移除该账号
            if (e.isTokenInvalid || e.code == -288) {
                DBManager.getInstance().deleteById(account.id)
                MDKAccountManager.setLoginStatus(false)
                LoginManager.getInstance().showLoginHomePage(presenter.currentInterfaceId)
            }
        }
    }
}
