package com.landaRen.sdk.platform.module.login

import com.landaRen.sdk.platform.callback.BindSafePhoneCallback
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Safe-phone binding result handler for a login made from the account list; it keeps the login
 * entity and the converted account so success can resume the login flow.
 */
class AccountListSafePhoneCallback(
    private val presenter: AccountListLoginPresenter,
    private val entity: PhoneLoginEntity,
    private val backAccount: Account
) : BindSafePhoneCallback {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun onSuccess() {
        // When the hotfix director redirects slot 0, the patched body runs instead and the local
        // flow is skipped entirely.
        m__m?.let {
            if (it.isRedirect(0)) {
                it.invocationDispatch(0, this, *ArrayHelper.EMPTY)
                return
            }
        }
        // Binding finished, so the login continues with the account that was converted before
        // binding started.
        presenter.goRealNameOrSuccess(entity, backAccount)
    }

    override fun onBack() {
        m__m?.let {
            if (it.isRedirect(1)) {
                it.invocationDispatch(1, this, *ArrayHelper.EMPTY)
                return
            }
        }
        // Backing out of binding reopens the login UI, since the list dialog was already closed
        // when binding began.
        LoginManager.getInstance().reShowLoginUI(presenter.currentInterfaceId)
    }

    override fun onClose() {
        m__m?.let {
            if (it.isRedirect(2)) {
                it.invocationDispatch(2, this, *ArrayHelper.EMPTY)
                return
            }
        }
        // Closing abandons the login and only closes the current interface.
        ReplaceableUIManager.closeUserInterface(presenter.currentInterfaceId)
    }
}
