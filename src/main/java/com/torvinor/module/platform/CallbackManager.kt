package com.torvinor.module.platform

import android.text.TextUtils

import com.torvinor.framework.base.FrameworkHandler
import com.torvinor.module.platform.data.SDKData
import com.torvinor.module.platform.module.ai.AntiIndulgenceManagerV2
import com.torvinor.module.platform.module.fatigue.FatigueRemindManager
import com.torvinor.module.platform.utils.PlatformTools
import com.landaRen.support.utils.GsonUtils
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.interf.IAccountModule
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import org.json.JSONObject

/**
 * Kept only for channel code during a transition; the Deprecated message asks that these public
 * signatures never change, so do not rename members or reorder parameters.
 */
@Deprecated("mdk中使用IInvokeCallback，只有渠道，渠道在过渡阶段可以使用该方法，已有的代码签名千万不能改动")
internal class CallbackManager {
    /**
     * Holder object for lazy singleton creation: the JVM initialises it on first access to holder,
     * so the instance is built once without explicit locking.
     */
    private object CallbackManagerHolder {
        // Hotfix hook; when set, redirected calls are dispatched to it
        @JvmField
        var m__m: RuntimeDirector? = null

        val holder = CallbackManager()
            get() {
                val director = m__m
                if (director != null && director.isRedirect(0)) {
                    return director.invocationDispatch(0, this, *ArrayHelper.EMPTY) as CallbackManager
                }
                return field
            }
    }

    companion object {
        // Hotfix hook; when set, redirected calls are dispatched to it
        @JvmField
        var m__m: RuntimeDirector? = null

        /**
         * Evaluated once when the companion initialises, so a redirect installed on the holder's
         * getter after that point does not change which instance is returned here.
         */
        val instance: CallbackManager = CallbackManagerHolder.holder
    }

    var initCallback: IAccountModule.IAccountModuleInitCallback? = null
        get() {
            val director = m__m
            // Each accessor and method owns a fixed redirect index (0 to 33 in declaration order);
            // indices must stay unique and stable, because a redirected call is matched to its
            // replacement by this number alone.
            if (director != null && director.isRedirect(0)) {
                return director.invocationDispatch(0, this, *ArrayHelper.EMPTY) as IAccountModule.IAccountModuleInitCallback?
            }
            return field
        }
        set(inInitCallback) {
            val director = m__m
            if (director != null && director.isRedirect(1)) {
                director.invocationDispatch(1, this, inInitCallback)
                return
            }
            field = inInitCallback
        }

    var loginCallback: IAccountModule.ILoginCallback? = null
        get() {
            val director = m__m
            if (director != null && director.isRedirect(2)) {
                return director.invocationDispatch(2, this, *ArrayHelper.EMPTY) as IAccountModule.ILoginCallback?
            }
            return field
        }
        set(inLoginCallback) {
            val director = m__m
            if (director != null && director.isRedirect(3)) {
                director.invocationDispatch(3, this, inLoginCallback)
                return
            }
            field = inLoginCallback
        }

    var logoutCallback: IAccountModule.ILogoutCallback? = null
        get() {
            val director = m__m
            if (director != null && director.isRedirect(4)) {
                return director.invocationDispatch(4, this, *ArrayHelper.EMPTY) as IAccountModule.ILogoutCallback?
            }
            return field
        }
        set(inLogoutCallback) {
            val director = m__m
            if (director != null && director.isRedirect(5)) {
                director.invocationDispatch(5, this, inLogoutCallback)
                return
            }
            field = inLogoutCallback
        }

    var exitCallback: IAccountModule.IExitCallback? = null
        get() {
            val director = m__m
            if (director != null && director.isRedirect(6)) {
                return director.invocationDispatch(6, this, *ArrayHelper.EMPTY) as IAccountModule.IExitCallback?
            }
            return field
        }
        set(inExitCallback) {
            val director = m__m
            if (director != null && director.isRedirect(7)) {
                director.invocationDispatch(7, this, inExitCallback)
                return
            }
            field = inExitCallback
        }

    var payCallback: IAccountModule.IPayCallback? = null
        get() {
            val director = m__m
            if (director != null && director.isRedirect(8)) {
                return director.invocationDispatch(8, this, *ArrayHelper.EMPTY) as IAccountModule.IPayCallback?
            }
            return field
        }
        set(inPayCallback) {
            val director = m__m
            if (director != null && director.isRedirect(9)) {
                director.invocationDispatch(9, this, inPayCallback)
                return
            }
            field = inPayCallback
        }

    var notifyCallback: IAccountModule.IMiHoYoSDKNotifyCallback? = null
        get() {
            val director = m__m
            if (director != null && director.isRedirect(10)) {
                return director.invocationDispatch(10, this, *ArrayHelper.EMPTY) as IAccountModule.IMiHoYoSDKNotifyCallback?
            }
            return field
        }
        set(inNotifyCallback) {
            val director = m__m
            if (director != null && director.isRedirect(11)) {
                director.invocationDispatch(11, this, inNotifyCallback)
                return
            }
            field = inNotifyCallback
        }

    fun callInitResult(code: Int, msg: String) {
        val director = m__m
        if (director != null && director.isRedirect(12)) {
            director.invocationDispatch(12, this, code, msg)
            return
        }
        PlatformTools.kibanaReport(
            hashMapOf<String, Any?>(
                "type" to "init_callback",
                "func_name" to "init",
                "code" to code,
                "msg" to msg
            )
        )
        // Code 0 maps to onSuccess and any other value to onFailed; a null listener means the
        // result is only logged.
        if (code == 0) {
            initCallback?.onSuccess(msg)
        } else {
            initCallback?.onFailed(
                code, RuntimeException(msg)
            )
        }
    }

    fun callLoginResult(code: Int, msg: String) {
        val director = m__m
        if (director != null && director.isRedirect(13)) {
            director.invocationDispatch(13, this, code, msg)
            return
        }
        PlatformTools.kibanaReport(
            hashMapOf<String, Any?>(
                "type" to "login_callback",
                "func_name" to "login",
                "code" to code,
                "msg" to msg
            )
        )
        // This overload reports only failures to the listener; a code of 0 is logged but produces
        // no callback.
        if (code != 0) {
            loginCallback?.onFailed(
                code, RuntimeException(msg)
            )
        }
    }

    fun callLoginResult(code: Int, msg: String, data: Map<String, Any>? = null) {
        val director = m__m
        if (director != null && director.isRedirect(14)) {
            director.invocationDispatch(14, this, code, msg, data)
            return
        }
        PlatformTools.kibanaReport(
            hashMapOf(
                "type" to "login_callback",
                "func_name" to "login",
                "code" to code,
                "msg" to msg,
                "data" to data
            )
        )
        // Goes to the framework channel "login_login", not to loginCallback, even on failure.
        FrameworkHandler.getInstance().callback("login_login", getResultJson(code, msg, data))
    }

    fun callLoginWithAccountResult(code: Int, msg: String, data: Map<String, Any>? = null) {
        val director = m__m
        if (director != null && director.isRedirect(15)) {
            director.invocationDispatch(15, this, code, msg, data)
            return
        }
        PlatformTools.kibanaReport(
            hashMapOf(
                "type" to "login_callback",
                "func_name" to "login",
                "code" to code,
                "msg" to msg,
                "data" to data
            )
        )
        FrameworkHandler.getInstance().callback(
            "login_login_with_account", getResultJson(code, msg, data)
        )
    }

    /**
     * Bypasses the log report that the login variants send.
     */
    fun callWillEnterGameResult(code: Int, msg: String, data: Map<String, Any>? = null) {
        val director = m__m
        if (director != null && director.isRedirect(16)) {
            director.invocationDispatch(16, this, code, msg, data)
            return
        }
        FrameworkHandler.getInstance()
            .callback("login_will_enter_game", getResultJson(code, msg, data))
    }

    fun callOtherResult(funcName: String, code: Int, msg: String, data: Any? = null) {
        val director = m__m
        if (director != null && director.isRedirect(17)) {
            director.invocationDispatch(17, this, funcName, code, msg, data)
            return
        }
        // Unlike getResultJson, this envelope skips checkFailCallbackReport.
        val result = HashMap<String, Any?>()
        result["ret"] = code
        result["msg"] = msg
        if (data != null) {
            result["data"] = data
        }
        val resultJson = GsonUtils.toString(result)
        FrameworkHandler.getInstance().callback(funcName, resultJson)
    }

    fun callOtherResult(funcName: String, data: String) {
        val director = m__m
        if (director != null && director.isRedirect(18)) {
            director.invocationDispatch(18, this, funcName, data)
            return
        }
        // Forwards data verbatim, so the caller must supply an already formatted JSON result.
        FrameworkHandler.getInstance().callback(funcName, data)
    }

    fun callLogoutResult(code: Int, msg: String) {
        val director = m__m
        if (director != null && director.isRedirect(19)) {
            director.invocationDispatch(19, this, code, msg)
            return
        }
        // Clearing happens before the listener is told, so by the time onSuccess runs the user and
        // role state are already reset.
        clearUser(code)
        ComboInternal.uaInternal()?.hide()

        // Only 0 is success. -101 and every other code go to onFailed with the message wrapped in
        // a RuntimeException.
        when (code) {
            0 -> {
                logoutCallback?.onSuccess(msg)
            }
            -101 -> {
                logoutCallback?.onFailed(code, RuntimeException(msg))
            }
            else -> {
                logoutCallback?.onFailed(code, RuntimeException(msg))
            }
        }
    }

    fun callSwitchRoleResult(code: Int, msg: String) {
        val director = m__m
        if (director != null && director.isRedirect(20)) {
            director.invocationDispatch(20, this, code, msg)
            return
        }

        clearRole(code)
        FrameworkHandler.getInstance().callback("login_switch_role", getResultJson(code, msg))
    }

    fun callLogoutWithoutConfirm(code: Int, msg: String) {
        val director = m__m
        if (director != null && director.isRedirect(21)) {
            director.invocationDispatch(21, this, code, msg)
            return
        }

        clearUser(code)
        FrameworkHandler.getInstance()
            .callback("login_logout_without_confirm", getResultJson(code, msg))
    }

    /**
     * Hides the user-agreement UI on any code, but wipes session state only on success (code 0),
     * so a failed logout keeps the current user.
     */
    private fun clearUser(code: Int) {
        val director = m__m
        if (director != null && director.isRedirect(22)) {
            director.invocationDispatch(22, this, code)
            return
        }

        ComboInternal.uaInternal()?.hide()
        if (code == 0) {
            // The role is cleared before userData is dropped, so the notice logout and timers stop
            // while the user still exists.
            clearRole(code)
            SDKData.instance.userData = null
        }
    }

    /**
     * Only code 0 tears down role state: notice logout, anti-addiction stop, fatigue reminders,
     * and cached game data.
     */
    private fun clearRole(code: Int) {
        val director = m__m
        if (director != null && director.isRedirect(23)) {
            director.invocationDispatch(23, this, code)
            return
        }

        if (code == 0) {
            ComboInternal.noticeInternal()?.logout()
            stopAnti()
            FatigueRemindManager.stop()
            SDKData.instance.gameData.clear()
        }
    }

    private fun stopAnti() {
        val director = m__m
        if (director != null && director.isRedirect(24)) {
            director.invocationDispatch(24, this, *ArrayHelper.EMPTY)
            return
        }

        // The V2 anti-indulgence manager is stopped only when the current config is overseas;
        // otherwise this does nothing.
        if (ConfigCenter.currentConfig().isOversea()) {
            AntiIndulgenceManagerV2.instance.stop()
        }
    }

    fun callNotifyResult(funcName: String, code: Int, msg: String) {
        val director = m__m
        if (director != null && director.isRedirect(25)) {
            director.invocationDispatch(25, this, funcName, code, msg)
            return
        }
        // The explicit null picks the Map-typed overload, since null alone would be ambiguous
        // between the two defaulted overloads.
        callNotifyResult(funcName, code, msg, null)
    }

    fun callNotifyResult(funcName: String, code: Int, msg: String, data: Map<String, Any>? = null) {
        val director = m__m
        if (director != null && director.isRedirect(26)) {
            director.invocationDispatch(26, this, funcName, code, msg, data)
            return
        }

        // Only a successful "login_notify_logout" clears local user and game data and fires
        // onAccountSwitch, all before the framework callback. Any other name or code is only
        // forwarded.
        if (funcName == "login_notify_logout") {
            if (code == 0) {
                FatigueRemindManager.stop()
                SDKData.instance.userData = null
                SDKData.instance.gameData.clear()
                notifyCallback?.onAccountSwitch()
            }
        }
        FrameworkHandler.getInstance().callback(funcName, getResultJson(code, msg, data))
    }

    /**
     * Same as the Map overload, but accepts any data value; both must keep the logout clean-up in
     * sync.
     */
    fun callNotifyResult(funcName: String, code: Int, msg: String, data: Any? = null) {
        val director = m__m
        if (director != null && director.isRedirect(27)) {
            director.invocationDispatch(27, this, funcName, code, msg, data)
            return
        }

        if (funcName == "login_notify_logout") {
            if (code == 0) {
                FatigueRemindManager.stop()
                SDKData.instance.userData = null
                SDKData.instance.gameData.clear()
                notifyCallback?.onAccountSwitch()
            }
        }
        FrameworkHandler.getInstance().callback(funcName, getResultJson(code, msg, data))
    }

    fun callPayResult(code: Int, msg: String) {
        val director = m__m
        if (director != null && director.isRedirect(28)) {
            director.invocationDispatch(28, this, code, msg)
            return
        }
        PlatformTools.kibanaReport(
            hashMapOf<String, Any?>(
                "type" to "pay_callback",
                "func_name" to "pay",
                "code" to code,
                "msg" to msg
            )
        )
        // -108 means the user cancelled and is kept apart from failures, so it goes to onCancel; 0
        // succeeds with an empty order id and empty extras.
        when (code) {
            0 -> {
                payCallback?.onSuccess(msg, "", HashMap())
            }
            -108 -> {
                payCallback?.onCancel(msg)
            }
            else -> {
                payCallback?.onFailure(code, RuntimeException(msg))
            }
        }
    }

    fun callPayResult(code: Int, msg: String, data: Map<String, Any>? = null) {
        val director = m__m
        if (director != null && director.isRedirect(29)) {
            director.invocationDispatch(29, this, code, msg, data)
            return
        }
        PlatformTools.kibanaReport(
            hashMapOf(
                "type" to "pay_callback",
                "func_name" to "pay",
                "code" to code,
                "msg" to msg,
                "data" to data
            )
        )
        when (code) {
            0 -> {
                // A null data falls back to an empty map, so onSuccess never receives null extras.
                payCallback?.onSuccess(msg, "", data ?: HashMap())
            }
            -108 -> {
                payCallback?.onCancel(msg)
            }
            else -> {
                payCallback?.onFailure(code, RuntimeException(msg))
            }
        }
    }


    fun callExitResult(code: Int, msg: String) {
        val director = m__m
        if (director != null && director.isRedirect(30)) {
            director.invocationDispatch(30, this, code, msg)
            return
        }
        // Exit uses the same 0-is-success rule as init and is not reported to the log service.
        if (code == 0) {
            exitCallback?.onSuccess(msg)
        } else {
            exitCallback?.onFailed(code, RuntimeException(msg))
        }
    }


    /**
     * The result goes to the framework under "login_get_price_tier"; data is any serialisable
     * value.
     */
    fun callPriceTierResult(code: Int, msg: String, data: Any? = null) {
        val director = m__m
        if (director != null && director.isRedirect(31)) {
            director.invocationDispatch(31, this, code, msg, data)
            return
        }
        FrameworkHandler.getInstance()
            .callback("login_get_price_tier", getResultJson(code, msg, data))
    }

    /**
     * Builds the shared result envelope {"ret": code, "msg": msg, "data": data}, omitting "data"
     * when it is null. For example, code -1, msg "x" and no data give {"ret":-1,"msg":"x"}.
     */
    private fun getResultJson(code: Int, msg: String, data: Any? = null): String {
        val director = m__m
        if (director != null && director.isRedirect(32)) {
            return director.invocationDispatch(32, this, code, msg, data) as String
        }

        val result = HashMap<String, Any>()
        result["ret"] = code
        result["msg"] = msg
        if (data != null) {
            result["data"] = data
        }
        val resultJson = GsonUtils.toString(result)
        // Runs on every envelope built here, so JSON failures are checked before the string
        // reaches the framework callback.
        checkFailCallbackReport(resultJson)
        return resultJson
    }

    private fun checkFailCallbackReport(data: String) {
        val director = m__m
        if (director != null && director.isRedirect(33)) {
            director.invocationDispatch(33, this, data)
            return
        }
        // An empty string cannot be parsed by JSONObject, so it returns early. optInt falls back
        // to 0 when "ret" is absent, which counts as success.
        if (TextUtils.isEmpty(data)) return
        val dataJson = JSONObject(data)
        if (dataJson.optInt("ret") != 0) {
            hashMapOf(
                "ret" to (dataJson.optInt("ret").toString()),
                "msg" to data
            )
        }
    }
}
