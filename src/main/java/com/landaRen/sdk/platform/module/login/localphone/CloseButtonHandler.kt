package com.landaRen.sdk.platform.module.login.localphone

import com.landaren.combo.interf.INormalCallback
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/**
 * Click callback that forwards to the presenter's onClose; the JSON params and callback are not
 * read.
 */
class CloseButtonHandler(private val localPhoneLoginPresenter: LocolPhoneLoginPresenter) : Lambda<Unit>(2),
    Function2<JSONObject?, INormalCallback?, Unit> {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(params: JSONObject?, callback: INormalCallback?) {
        // If slot 0 is redirected, the dispatched call runs instead and onClose is skipped.
        m__m?.apply {
            if (isRedirect(0)) {
                invocationDispatch(
                    0,
                    this@CloseButtonHandler,
                    params,
                    callback
                )
                return
            }
        }
        localPhoneLoginPresenter.onClose()
    }
}
