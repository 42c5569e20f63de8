package com.landaRen.sdk.platform.module.login

import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * After passport success, only the current interface is closed; no other state is touched.
 */
class AccountListPassportSuccessAction(
    private val presenter: AccountListLoginPresenter
) : Function0<Unit> {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke() {
        m__m?.let {
            if (it.isRedirect(0)) {
                it.invocationDispatch(0, this, *ArrayHelper.EMPTY)
                return
            }
        }
        ReplaceableUIManager.closeUserInterface(presenter.currentInterfaceId)
    }
}
