package com.landaren.combo.account

import com.landaRen.sdk.platform.callback.BindCallback
import com.landaren.combo.interf.IAccountModule
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

/**
 * Guest-to-phone binding result: on success, runs a combo login verify with the bound account in
 * place of the guest.
 */
class MDKCNModuleGuestBindCallback(private val callback: IAccountModule.IGuestBindCallback) : BindCallback {
    override fun onSuccess(guestId: String, aid: String, token: String) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, guestId, aid, token)
            return
        }// guestUuid(游客ID) mid(账号ID) token
        val info = JSONObject()
        // The new account id is stored under "uid" and the guestId is not sent; "guest" is false
        // because the account is no longer a guest.
        info.put("uid", aid)
        info.put("token", token)
        info.put("guest", false)
        MDKCNModule.comboLoginVerify(info, MDKCNModuleGuestBindVerifyCallback(callback))
    }

    override fun onFailed(msg: String) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, msg)
            return
        }
        // The binding SDK gives no error code, so a fixed -999 is reported.
        callback.onFailed(-999, RuntimeException(msg))
    }

    companion object {
        // Hotfix redirect hook, set at runtime
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
