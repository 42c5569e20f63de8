package com.landaRen.sdk.platform.module.login.localphone

import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaren.combo.interf.INormalCallback
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/**
 * Click callback that returns from this screen to the login UI for viewId; both arguments are
 * ignored.
 */
class BackButtonHandler(private val viewId: String) : Lambda<Unit>(2),
    Function2<JSONObject?, INormalCallback?, Unit> {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(params: JSONObject?, callback: INormalCallback?) {
        // A redirected slot 0 receives both arguments and the call returns before the login UI is
        // shown.
        m__m?.apply {
            if (isRedirect(0)) {
                invocationDispatch(
                    0,
                    this@BackButtonHandler,
                    params,
                    callback
                )
                return
            }
        }
        LoginManager.getInstance().showLoginUI(viewId)
    }
}
