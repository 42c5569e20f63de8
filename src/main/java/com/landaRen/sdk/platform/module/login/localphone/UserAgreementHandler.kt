package com.landaRen.sdk.platform.module.login.localphone

import com.landaren.combo.interf.INormalCallback
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/**
 * Click callback for the user agreement link, forwarded to the presenter.
 */
class UserAgreementHandler(private val localPhoneLoginPresenter: LocolPhoneLoginPresenter) : Lambda<Unit>(
    2
), Function2<JSONObject?, INormalCallback?, Unit> {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(params: JSONObject?, callback: INormalCallback?) {

        // Slot 0 redirect takes both arguments and skips the presenter call.
        m__m?.apply {
            if (isRedirect(0)) {
                invocationDispatch(0, this@UserAgreementHandler, params, callback)
                return
            }
        }

        localPhoneLoginPresenter.onUserAgreementClick()
    }
}
