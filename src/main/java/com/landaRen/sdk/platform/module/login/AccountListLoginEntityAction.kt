package com.landaRen.sdk.platform.module.login

import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.bind.BindManager
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Handles a successful login entity from the account list, branching on reactivation, safe-phone
 * binding, or completion.
 */
class AccountListLoginEntityAction(
    private val account: Account,
    private val presenter: AccountListLoginPresenter
) : Function1<PhoneLoginEntity, Unit> {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(entity: PhoneLoginEntity) {
        m__m?.let {
            if (it.isRedirect(0)) {
                it.invocationDispatch(0, this, entity)
                return
            }
        }
        // 将返回的账号信息转成TapTap账号
        val account = entity.account.toTapTapAccount().apply {
            type = this@AccountListLoginEntityAction.account.type
            loginAccount = this@AccountListLoginEntityAction.account.loginAccount
        }
        when {
            // 账号需要重新激活
            entity.isReactiveRequired -> {
                // The account is stashed in config before navigating, so the reactivation screen
                // can read it.
                MDKConfig.getInstance().loggingAccount = account
                ReactivateManager.navigate(presenter.currentInterfaceId)
                // Close only after navigating, so the next screen is already requested before the
                // dialog goes.
                ReplaceableUIManager.closeUserInterface(presenter.currentInterfaceId)
            }

            // 账号需要绑定安全手机
            entity.isSafeMobileRequired -> {
                // The callback receives the converted account so a later onSuccess finishes login
                // with the same object.
                BindManager.instance.bindSafePhone(
                    AccountListSafePhoneCallback(presenter, entity, account),
                    account.uid, account.token, account.email
                )
                ReplaceableUIManager.closeUserInterface(presenter.currentInterfaceId)
            }

            // 登录完成
            else -> {
                presenter.goRealNameOrSuccess(entity, account)
            }
        }
    }
}
