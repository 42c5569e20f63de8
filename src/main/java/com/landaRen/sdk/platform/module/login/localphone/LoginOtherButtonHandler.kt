package com.landaRen.sdk.platform.module.login.localphone

import com.landaren.combo.interf.INormalCallback
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/**
 * Click callback for choosing another login method; forwards to otherLoginClick and ignores its
 * arguments.
 */
class LoginOtherButtonHandler(private val localPhoneLoginPresenter: LocolPhoneLoginPresenter) :
    Lambda<Unit>(2),
    Function2<JSONObject?, INormalCallback?, Unit> {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(params: JSONObject?, callback: INormalCallback?) {
        // A redirected slot 0 replaces the forward to otherLoginClick.
        m__m?.apply {
            if (isRedirect(0)) {
                invocationDispatch(
                    0,
                    this@LoginOtherButtonHandler,
                    params,
                    callback
                )
                return
            }
        }
        localPhoneLoginPresenter.otherLoginClick()
    }
}
