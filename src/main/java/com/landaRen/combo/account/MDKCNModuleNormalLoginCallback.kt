package com.landaren.combo.account

import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.callback.LoginCallback
import com.landaren.combo.interf.IAccountModule
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

/**
 * Normal (non-cloud) login callback. It does not switch the login manager to cloud mode and does
 * not start the pay A/B test.
 */
class MDKCNModuleNormalLoginCallback(private val callback: IAccountModule.ILoginCallback) : LoginCallback {
    override fun onSuccess(uuid: String?, channelToken: String?, isGuest: Boolean, isNew: Boolean, isCloudLogin: Boolean) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, uuid, channelToken, isGuest, isNew, isCloudLogin)
            return
        }
        // The cookie refresh is requested before the combo login info is built, with no callback,
        // and is not awaited.
        val needRefreshCookie = MDKInternal.isOpenPassport()
        if (needRefreshCookie) {
            MDKInternal.passportPlatform()?.refreshCookieToken(null)
        }
        val info = JSONObject()
        // With a null uuid or channelToken, JSONObject.put removes the key, so the combo login
        // request may lack "uid" or "token".
        info.put("uid", uuid)
        info.put("token", channelToken)
        info.put("guest", isGuest)
        info.put("is_new_register", isNew)
        // A null uuid becomes "" in the channel entity the caller receives, while the request info
        // leaves "uid" out.
        MDKCNModule.startComboLogin(info, MDKCNModule.comboLoginCallback(channelToken, uuid ?: "", isGuest, isNew, callback))
    }

    override fun onFailed(code: Int, msg: String?) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, code, msg)
            return
        }
        // A null msg gets a fixed fallback so the exception text is never null.
        callback.onFailed(code, RuntimeException(if (msg == null) "miHoYo sdk login failed" else msg))
    }

    override fun onCancel() {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY)
            return
        }
        callback.onCancel()
    }

    companion object {
        // Hotfix redirect hook, set at runtime
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
