package com.landaRen.sdk.platform.module.login

import com.landaRen.sdk.platform.entity.Account
import com.landaren.combo.interf.INormalCallback
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Removes a list entry, then reports success with an empty string, then refreshes the UI.
 */
class AccountListDeleteAction(
    private val presenter: AccountListLoginPresenter,
    private val itemIndex: Int,
    private val account: Account,
    private val callback: INormalCallback?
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
        // The entry is deleted before the callback and UI refresh, so both see the list without
        // it.
        presenter.deleteAccountInList(itemIndex, account)
        callback?.onSuccess("")
        presenter.updateListUI(account)
    }
}
