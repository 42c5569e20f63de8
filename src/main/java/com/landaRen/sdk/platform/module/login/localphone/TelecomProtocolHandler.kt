package com.landaRen.sdk.platform.module.login.localphone

import com.landaren.combo.interf.INormalCallback
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/**
 * Click callback for the operator agreement link; forwards to the presenter and ignores both
 * arguments.
 */
class TelecomProtocolHandler(private val localPhoneLoginPresenter: LocolPhoneLoginPresenter) :
    Lambda<Unit>(2), Function2<JSONObject?, INormalCallback?, Unit> {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(params: JSONObject?, callback: INormalCallback?) {
        // A redirected slot 0 replaces onOperatorAgreementClick entirely.
        m__m?.apply {
            if (isRedirect(0)) {
                invocationDispatch(
                    0,
                    this@TelecomProtocolHandler,
                    params,
                    callback
                )
                return
            }
        }
        localPhoneLoginPresenter.onOperatorAgreementClick()
    }
}
