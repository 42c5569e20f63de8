package com.landaRen.sdk.platform.module.login

import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Function object that closes the current login interface for the TapTap flow.
 */
class NewAccountLoginPresenterTapTapCloseUi(private val presenter: NewAccountLoginPresenter) :
    (() -> Unit) {


    override fun invoke() {
        val runtimeDirector = m__m
        // A patched slot 0 replaces the close entirely.
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }
        ReplaceableUIManager.closeUserInterface(presenter.currentInterfaceId)
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
