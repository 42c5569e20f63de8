package com.landaRen.sdk.platform.module.login.localphone

import com.landaren.combo.interf.INormalCallback
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/**
 * Click callback for the privacy policy link, forwarded to the presenter.
 */
class UserPrivacyHandler(private val localPhoneLoginPresenter: LocolPhoneLoginPresenter) : Lambda<Unit>(
    2
), Function2<JSONObject?, INormalCallback?, Unit> {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(params: JSONObject?, callback: INormalCallback?) {

        // Slot 0 redirect replaces the call to onUserPrivacyClick.
        m__m?.apply {
            if (isRedirect(0)) {
                invocationDispatch(
                    0,
                    this@UserPrivacyHandler,
                    params,
                    callback
                )
                return
            }
        }

        localPhoneLoginPresenter.onUserPrivacyClick()
    }
}
