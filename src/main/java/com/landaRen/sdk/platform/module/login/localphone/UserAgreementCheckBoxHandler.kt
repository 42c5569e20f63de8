package com.landaRen.sdk.platform.module.login.localphone

import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.AbstractComboUIEvent
import com.landaren.combo.plugin.ui.IUILifecycle
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/**
 * Mirrors a checkbox change into the "Login.FlashLogin.UserAgreementCheckBox" element of the given
 * UI event.
 */
class UserAgreementCheckBoxHandler(private val uiEvent: AbstractComboUIEvent<out IUILifecycle>) :
    Lambda<Unit>(2), Function2<JSONObject?, INormalCallback?, Unit> {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(params: JSONObject?, callback: INormalCallback?) {
        // A redirected slot 0 replaces the state update below.
        m__m?.apply {
            if (isRedirect(0)) {
                invocationDispatch(
                    0,
                    this@UserAgreementCheckBoxHandler,
                    params,
                    callback
                )
                return
            }
        }
        // Null params leave the box unchecked; params without a "checked" boolean make getBoolean
        // throw a JSONException.
        uiEvent.elementsManager().getElement("Login.FlashLogin.UserAgreementCheckBox").isChecked =
            params?.getBoolean("checked") ?: false
    }
}
