package com.landaRen.sdk.platform.module.login.localphone

import com.landaren.combo.interf.INormalCallback
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/**
 * Shared handler for the phone text element; without a redirect it does nothing.
 */
object PhoneTextElementHandler : Lambda<Unit>(2),
    Function2<JSONObject?, INormalCallback?, Unit> {

    @JvmField
    var m__m: RuntimeDirector? = null

    override fun invoke(params: JSONObject?, callback: INormalCallback?) {
        // Only a redirected slot 0 gives this handler any effect.
        m__m?.apply {
            if (isRedirect(0)) {
                invocationDispatch(
                    0,
                    this@PhoneTextElementHandler,
                    params,
                    callback
                )
                return
            }
        }
    }
}
