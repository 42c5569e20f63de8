package com.landaRen.sdk.platform.module.login.localphone

import com.landaren.combo.interf.INormalCallback
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/**
 * Shared handler for the agreement tip element; without a redirect it is a no-op.
 */
object UserAgreementTipHandler : Lambda<Unit>(2),
    Function2<JSONObject?, INormalCallback?, Unit> {

    @JvmField
    var m__m: RuntimeDirector? = null

    override fun invoke(params: JSONObject?, callback: INormalCallback?) {
        // Any behaviour comes only from a redirected slot 0.
        m__m?.apply {
            if (isRedirect(0)) {
                invocationDispatch(
                    0,
                    this@UserAgreementTipHandler,
                    params,
                    callback
                )
                return
            }
        }
    }
}
