package com.landaRen.sdk.platform.module.login.localphone

import com.landaren.combo.interf.INormalCallback
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/**
 * Shared handler for the slogan element; with no redirect the call has no effect.
 */
object SloganElementHandler : Lambda<Unit>(2),
    Function2<JSONObject?, INormalCallback?, Unit> {

    @JvmField
    var m__m: RuntimeDirector? = null

    override fun invoke(params: JSONObject?, callback: INormalCallback?) {
        // The whole behaviour comes from slot 0 dispatch when it is redirected.
        m__m?.apply {
            if (isRedirect(0)) {
                invocationDispatch(
                    0,
                    this@SloganElementHandler,
                    params,
                    callback
                )
                return
            }
        }
    }
}
