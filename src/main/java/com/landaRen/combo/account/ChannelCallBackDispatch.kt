package com.landaren.combo.account

import com.torvinor.module.platform.data.SDKData
import com.torvinor.module.platform.module.fatigue.FatigueRemindManager
import com.torvinor.module.platform.utils.PlatformTools
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.interf.IAccountModule
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * @Description: 此类废弃
 *
 */
@Deprecated(message = "方案废弃，不再使用")
object ChannelCallBackDispatch {

    /**
     * Indices 0 to 11 go to the property accessors and 12 to 20 to the methods, so a redirect can
     * stand in for a single getter or setter.
     */
    @JvmField
    var m__m: RuntimeDirector? = null

    // 渠道初始化回调
    var initCallback: IAccountModule.IAccountModuleInitCallback? = null
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                return runtimeDirector.invocationDispatch(
                    0,
                    this,
                    *ArrayHelper.EMPTY
                ) as IAccountModule.IAccountModuleInitCallback?
            }
            return field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                runtimeDirector.invocationDispatch(1, this, value)
                return
            }
            field = value
        }

    // 渠道登录回调
    var loginCallback: IAccountModule.ILoginCallback? = null
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
                return runtimeDirector.invocationDispatch(
                    2,
                    this,
                    *ArrayHelper.EMPTY
                ) as IAccountModule.ILoginCallback?
            }
            return field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
                runtimeDirector.invocationDispatch(3, this, value)
                return
            }
            field = value
        }

    // 渠道登出回调
    var logoutCallback: IAccountModule.ILogoutCallback? = null
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
                return runtimeDirector.invocationDispatch(
                    4,
                    this,
                    *ArrayHelper.EMPTY
                ) as IAccountModule.ILogoutCallback?
            }
            return field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
                runtimeDirector.invocationDispatch(5, this, value)
                return
            }
            field = value
        }

    // 渠道exit回调
    var exitCallback: IAccountModule.IExitCallback? = null
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
                return runtimeDirector.invocationDispatch(
                    6,
                    this,
                    *ArrayHelper.EMPTY
                ) as IAccountModule.IExitCallback?
            }
            return field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
                runtimeDirector.invocationDispatch(7, this, value)
                return
            }
            field = value
        }

    // 支付回调
    var payCallback: IAccountModule.IPayCallback? = null
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
                return runtimeDirector.invocationDispatch(
                    8,
                    this,
                    *ArrayHelper.EMPTY
                ) as IAccountModule.IPayCallback?
            }
            return field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
                runtimeDirector.invocationDispatch(9, this, value)
                return
            }
            field = value
        }

    // 切帐号回调
    var notifyCallback: IAccountModule.IMiHoYoSDKNotifyCallback? = null
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
                return runtimeDirector.invocationDispatch(
                    10,
                    this,
                    *ArrayHelper.EMPTY
                ) as IAccountModule.IMiHoYoSDKNotifyCallback?
            }
            return field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
                runtimeDirector.invocationDispatch(11, this, value)
                return
            }
            field = value
        }

    /**
     * 初始化回调
     *
     * @param code 渠道错误码
     * @param msg  渠道错误信息
     */
    fun callInitResult(code: Int, msg: String) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(12)) {
            runtimeDirector.invocationDispatch(12, this, code, msg)
            return
        }
        // The raw code and msg are reported before any callback runs, so the report is sent even
        // when initCallback is null.
        PlatformTools.kibanaReport(
            hashMapOf<String, Any?>(
                "type" to "init_callback",
                "func_name" to "init",
                "code" to code,
                "msg" to msg
            )
        )
        // Only 0 counts as success; any other code, negative or positive, goes to onFailed.
        if (code == 0) {
            initCallback?.onSuccess(msg)
        } else {
            initCallback?.onFailed(code, RuntimeException(msg))
        }
    }

    /**
     * 登录回调
     *
     * @param code 渠道错误码
     * @param msg  渠道错误信息
     */
    fun callLoginResult(code: Int, msg: String) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {
            runtimeDirector.invocationDispatch(13, this, code, msg)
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
        // The channel gives no login data here, so a successful login reaches loginCallback with
        // a null entity.
        if (code == 0) {
            loginCallback?.onSuccess(msg, null)
        } else {
            loginCallback?.onFailed(code, RuntimeException(msg))
        }
    }

    /**
     * 退出登录回调
     *
     * @param code 渠道错误码
     * @param msg  渠道错误信息
     */
    fun callLogoutResult(code: Int, msg: String) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(14)) {
            runtimeDirector.invocationDispatch(14, this, code, msg)
            return
        }
        // clearUser runs for every code, but it only clears cached data when the code is 0.
        clearUser(code)
        // 退出登录时隐藏悬浮球
        ComboInternal.uaInternal()?.hide()
        // -101 takes the same onFailed path as every other non-zero code.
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

    /**
     * 清除user缓存信息
     *
     * @param code 渠道错误码
     */
    private fun clearUser(code: Int) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(15)) {
            runtimeDirector.invocationDispatch(15, this, code)
            return
        }
        // The floating UI is hidden on every logout result, even failed ones, and callLogoutResult
        // hides it a second time.
        ComboInternal.uaInternal()?.hide()
        // Role state is cleared before userData is set to null, so notice logout and the fatigue
        // stop happen while the user record still exists.
        if (code == 0) {
            clearRole(code)
            SDKData.getInstance().userData = null
        }
    }

    /**
     * 清除role缓存信息
     *
     * @param code 渠道错误码
     */
    private fun clearRole(code: Int) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(16)) {
            runtimeDirector.invocationDispatch(16, this, code)
            return
        }
        if (code == 0) {
            ComboInternal.noticeInternal()?.logout()
            FatigueRemindManager.stop()
            SDKData.getInstance().gameData.clear()
        }
    }

    /**
     * 切帐号回调
     *
     * @param funcName 方法
     * @param code     渠道错误码
     * @param msg      渠道错误信息
     */
    fun callNotifyResult(funcName: String, code: Int, msg: String) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(17)) {
            runtimeDirector.invocationDispatch(17, this, funcName, code, msg)
            return
        }
        // Only the "login_notify_logout" event with code 0 has an effect; any other funcName or
        // code is ignored.
        if (funcName == "login_notify_logout") {
            if (code == 0) {
                FatigueRemindManager.stop()
                // 切换账号清理缓存信息
                SDKData.getInstance().userData = null
                // Cached user and game data are cleared before onAccountSwitch fires, so the
                // callback sees the state already cleared.
                SDKData.getInstance().gameData.clear()
                notifyCallback?.onAccountSwitch()
            }
        }
    }

    /**
     * 支付回调.
     *
     * @param code 渠道错误码
     * @param msg  渠道错误信息
     */
    fun callPayResult(code: Int, msg: String) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(18)) {
            runtimeDirector.invocationDispatch(18, this, code, msg)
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
        when (code) {
            0 -> {
                // This overload has no channel data, so on success it passes an empty order id and
                // an empty map.
                payCallback?.onSuccess(msg, "", hashMapOf())
            }
            -108 -> {
                // -108 means cancel and goes to onCancel, not onFailure.
                payCallback?.onCancel(msg)
            }
            else -> {
                payCallback?.onFailure(code, RuntimeException(msg))
            }
        }
    }

    /**
     * 支付回调.
     *
     * @param code 渠道错误码
     * @param msg  渠道错误信息
     * @param data 渠道扩展数据
     */
    fun callPayResult(code: Int, msg: String, data: Map<String, Any>? = null) {
        // It has its own redirect index, 19, separate from the overload above.
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(19)) {
            runtimeDirector.invocationDispatch(19, this, code, msg, data)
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
                // A null data is passed to onSuccess as an empty map, so the success callback
                // never gets null.
                payCallback?.onSuccess(msg, "", data ?: hashMapOf())
            }
            -108 -> {
                payCallback?.onCancel(msg)
            }
            else -> {
                payCallback?.onFailure(code, RuntimeException(msg))
            }
        }
    }

    /**
     * 退出回调
     *
     * @param code 渠道错误码
     * @param msg  渠道错误信息
     */
    fun callExitResult(code: Int, msg: String) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(20)) {
            runtimeDirector.invocationDispatch(20, this, code, msg)
            return
        }
        // Only 0 is success; every other code goes to onFailed with msg wrapped in a
        // RuntimeException.
        if (code == 0) {
            exitCallback?.onSuccess(msg)
        } else {
            exitCallback?.onFailed(code, RuntimeException(msg))
        }
    }
}
