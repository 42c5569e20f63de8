package com.landaRen.sdk.platform.module.login

import com.landaRen.sdk.platform.callback.BindSafePhoneCallback
import com.landaRen.sdk.platform.entity.Account
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Same flow as the regular bind callback, used after a TapTap account verification asks for a safe
 * phone.
 */
internal class TapTapAccountBindCallback(
    private val presenter: NewAutoLoginPresenter,
    private val entity: PhoneLoginEntity,
    private val backAccount: Account
) : BindSafePhoneCallback {
    override fun onSuccess() {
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
     * Closing the bind screen ends the flow without completing login or reopening any UI.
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
