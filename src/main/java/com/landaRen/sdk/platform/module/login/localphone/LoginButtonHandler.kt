package com.landaRen.sdk.platform.module.login.localphone

import com.landaren.combo.interf.INormalCallback
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/**
 * Click callback for the login button; starts the presenter's login and ignores both arguments.
 */
class LoginButtonHandler(private val localPhoneLoginPresenter: LocolPhoneLoginPresenter) : Lambda<Unit>(2),
    Function2<JSONObject?, INormalCallback?, Unit> {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(params: JSONObject?, callback: INormalCallback?) {
        // A redirected slot 0 takes over and login is not called.
        m__m?.apply {
            if (isRedirect(0)) {
                invocationDispatch(
                    0,
                    this@LoginButtonHandler,
                    params,
                    callback
                )
                return
            }
        }
        localPhoneLoginPresenter.login()
    }
}
