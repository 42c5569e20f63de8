package com.landaRen.sdk.platform.module.login

import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Function object that brings the login UI back for the passport flow.
 */
class NewAccountLoginPresenterPassportReShowLogin(private val presenter: NewAccountLoginPresenter) :
    (() -> Unit) {


    override fun invoke() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }
        // The current interface id is read when invoke runs, not when this object is built.
        LoginManager.getInstance().reShowLoginUI(presenter.currentInterfaceId)
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
