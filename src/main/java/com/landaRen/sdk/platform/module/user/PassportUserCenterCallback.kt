package com.landaRen.sdk.platform.module.user

import android.os.Handler
import android.os.Looper
import com.torvinor.module.passport.platform.IPassportPlatformModuleInternal
import com.torvinor.module.platform.TokenInvalidAction
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.passport.PassportBridge
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.account.sdk.usercenter.IUserCenterCallback
import com.landaren.platform.account.sdk.usercenter.UserCenterCallbackType

/**
 * Forwards results of the passport user center to the SDK user center callback.
 */
class PassportUserCenterCallback(
    private val passportPlatform: IPassportPlatformModuleInternal
) : IUserCenterCallback {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * Every handled type ends in onSuccess with a distinct reason string, failures included;
     * unlisted types are ignored.
     */
    override fun onResult(type: UserCenterCallbackType, code: Int?, msg: String) {
        val runtimeDirector = m__m
        if (runtimeDirector != null) {
            if (runtimeDirector.isRedirect(0)) {
                runtimeDirector.invocationDispatch(0, this, type, code, msg)
                return
            }
        }
        when (type) {
            UserCenterCallbackType.USER_CLOSE -> {
                UserManager.mCallback?.onSuccess("user close")
            }

            UserCenterCallbackType.ACCOUNT_INVALID -> {
                // An empty msg is replaced by the code-based toast text; with no code the message
                // stays empty.
                val message = msg.ifEmpty {
                    if (code != null) {
                        PassportBridge.toastMessage(code, msg)
                    } else {
                        msg
                    }
                }
                // TokenInvalidSuccess is handed to the action as its callback, which reports
                // "token invalid".
                TokenInvalidAction(MDKConfig.getInstance().activity, message, TokenInvalidSuccess)
            }

            UserCenterCallbackType.UNREGISTER -> {
                UserManager.mCallback?.onSuccess("unregister")
                // The callback runs before the account is cleared; keep this order if listeners
                // still read the current account.
                UserManager.userCenterClearAccount()
            }

            UserCenterCallbackType.SWITCH_ACCOUNT -> {
                UserManager.mCallback?.onSuccess("switch account")
                UserManager.userCenterClearAccount()
            }

            UserCenterCallbackType.CHANGE_PWD -> {
                // Posting to the main looper lets this run from any thread; the refresh and
                // callback below finish before the toast appears 500 ms later.
                Handler(Looper.getMainLooper()).postDelayed({
                    val director = m__m
                    if (director != null) {
                        if (director.isRedirect(1)) {
                            director.invocationDispatch(1, null, *ArrayHelper.EMPTY)
                            return@postDelayed
                        }
                    }
                    ReplaceableUIManager.showToast(MDKTools.getString("change_password_success"), "positive")
                }, 500L)
                passportPlatform.refreshCookieToken(null)
                UserManager.mCallback?.onSuccess("change password")
            }

            UserCenterCallbackType.FAILED -> {
                val message = msg.ifEmpty {
                    if (code != null) {
                        PassportBridge.toastMessage(code, msg)
                    } else {
                        msg
                    }
                }
                // The resolved message is captured here, so the delayed toast shows the same text
                // that was computed now.
                Handler(Looper.getMainLooper()).postDelayed({
                    val director = m__m
                    if (director != null) {
                        if (director.isRedirect(2)) {
                            director.invocationDispatch(2, null, message)
                            return@postDelayed
                        }
                    }
                    ReplaceableUIManager.showToast(message, "positive")
                }, 500L)
                // Failures are still reported through onSuccess and are told apart only by the
                // reason string.
                UserManager.mCallback?.onSuccess("other failure")
            }

            else -> {
                // do Nothing
            }
        }
    }
}
