package com.landaRen.sdk.platform.module.login

import com.landaRen.sdk.platform.callback.BindSafePhoneCallback
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Continues a verified login once the safe phone is bound; backing out returns to the login UI
 * instead.
 */
internal class StartVerifyBindCallback(
    private val presenter: NewAutoLoginPresenter,
    private val entity: PhoneLoginEntity,
    private val backAccount: Account
) : BindSafePhoneCallback {
    override fun onSuccess() {
        // When a runtime director is installed and claims slot 0, it handles the call and the body
        // below is skipped.
        if (m__m?.isRedirect(0x0) == true) {
            m__m?.invocationDispatch(0x0, this, *ArrayHelper.EMPTY)
            return
        }

        presenter.goRealNameOrSuccess(entity, backAccount)
    }

    override fun onBack() {
        if (m__m?.isRedirect(0x1) == true) {
            m__m?.invocationDispatch(0x1, this, *ArrayHelper.EMPTY)
            return
        }
        LoginManager.getInstance().reShowLoginUI(null)
    }

    /**
     * Closing the bind screen does nothing more here, so no login result is delivered.
     */
    override fun onClose() {
        if (m__m?.isRedirect(0x2) == true) {
            m__m?.invocationDispatch(0x2, this, *ArrayHelper.EMPTY)
            return
        }
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
