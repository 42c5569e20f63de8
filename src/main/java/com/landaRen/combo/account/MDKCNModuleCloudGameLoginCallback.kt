package com.landaren.combo.account

import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.callback.LoginCallback
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaren.combo.interf.IAccountModule
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

/**
 * MDK login callback for cloud game login; continues with the combo login.
 */
class MDKCNModuleCloudGameLoginCallback(private val callback: IAccountModule.ILoginCallback) : LoginCallback {
    /**
     * Unlike the normal login, uuid is non-null here, so it is passed straight to
     * comboLoginCallback without a fallback.
     */
    override fun onSuccess(uuid: String, channelToken: String?, isGuest: Boolean, isNew: Boolean, isCloudLogin: Boolean) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, uuid, channelToken, isGuest, isNew, isCloudLogin)
            return
        }
        // The login manager is switched to cloud-game login before the combo login starts.
        LoginManager.getInstance(). loginWithCloudGame()
        // Keys must match those built in the normal login flow. A null channelToken makes
        // JSONObject.put remove the "token" key instead of storing null.
        val info = JSONObject().apply {
            put("uid", uuid)
            put("token", channelToken)
            put("guest", isGuest)
            put("is_new_register", isNew)
        }
        // The passport cookie refresh is only requested, with no callback, so combo login does not
        // wait for it.
        val needRefreshCookie = MDKInternal.isOpenPassport()
        if (needRefreshCookie) {
            MDKInternal.passportPlatform()?.refreshCookieToken(null)
        }
        // The result goes through an extra wrapper that starts the cloud pay A/B test after the
        // caller sees success.
        MDKCNModule.startComboLogin(info, MDKCNModule.comboLoginCallback(channelToken, uuid, isGuest, isNew, MDKCNModuleCloudPayABTestCallback(callback)))
    }

    override fun onFailed(code: Int, msg: String?) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, code, msg)
            return
        }
        // A null msg becomes a fixed message, so callers always get a non-empty exception text.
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
