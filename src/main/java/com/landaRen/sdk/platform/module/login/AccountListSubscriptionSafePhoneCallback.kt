package com.landaRen.sdk.platform.module.login

import com.landaRen.sdk.platform.callback.BindSafePhoneCallback
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Same flow as the plain safe-phone callback, but used by the subscriber path with an entity whose
 * account was built by toAccount.
 */
class AccountListSubscriptionSafePhoneCallback(
    private val presenter: AccountListLoginPresenter,
    private val entity: PhoneLoginEntity,
    private val backAccount: Account
) : BindSafePhoneCallback {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun onSuccess() {
        // Redirect slots 0, 1 and 2 map to onSuccess, onBack and onClose in that order.
        m__m?.let {
            if (it.isRedirect(0)) {
                it.invocationDispatch(0, this, *ArrayHelper.EMPTY)
                return
            }
        }
        // Login resumes here only after the safe phone is bound.
        presenter.goRealNameOrSuccess(entity, backAccount)
    }

    override fun onBack() {
        m__m?.let {
            if (it.isRedirect(1)) {
                it.invocationDispatch(1, this, *ArrayHelper.EMPTY)
                return
            }
        }
        // Binding was shown after the list dialog closed, so back must rebuild the login UI.
        LoginManager.getInstance().reShowLoginUI(presenter.currentInterfaceId)
    }

    override fun onClose() {
        m__m?.let {
            if (it.isRedirect(2)) {
                it.invocationDispatch(2, this, *ArrayHelper.EMPTY)
                return
            }
        }
        // Close ends the flow without logging in.
        ReplaceableUIManager.closeUserInterface(presenter.currentInterfaceId)
    }
}
