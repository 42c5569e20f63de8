package com.landaren.combo.interf

import android.app.Activity
import com.landaren.platform.account.sdk.callback.IFetchQRStatusCallback
import com.landaren.platform.account.sdk.callback.IQRLoginCallback
import com.landaren.platform.account.sdk.login.douyin.PorteDouYinLoginManager

/**
 * isEnabled is declared separately, so callers can check it before using the other calls.
 */
interface IPassportPlatformModule : IComboModuleInterfaceRoot, IGameLifecycle {

    /**
     * Returns whether this module is enabled.
     */
    fun isEnabled(): Boolean

    /**
     * 版本号
     */
    fun getPortePlatformVersion(): String

    /**
     * 返回接入游戏的appid
     */
    fun passportAppId(): String

    /**
     * 获取最新cookieToken 云相关
     */
    fun refreshCookieTokenCloud(resultCallback: (String) -> Unit)

    /**
     * 调用抖音闪登登录
     */
    fun preLoginByDouYinFlash(token: String, callback: PorteDouYinLoginManager.PreLoginCallback)

    /**
     * 云游戏抖音闪登游戏code获取
     */
    fun getGameCodeByDouYinCloud(
        riskInfo: String,
        showLoading: Boolean,
        callback: PorteDouYinLoginManager.GetGameCodeCallback
    )

    /**
     * 扫码登录
     */
    fun fetchQRStatus(url: String, callback: IFetchQRStatusCallback)

    /**
     * 扫码登录
     */
    fun confirmQRLogin(
        activity: Activity,
        url: String,
        extParam: String,
        callback: IQRLoginCallback
    )

    /**
     * 是否新二维码
     */
    fun isNewQRCode(url: String): Boolean

    /**
     * 取消扫码登录
     */
    fun cancelQRLogin(url: String)

    /**
     * 是否使用自动化测试的日志上报功能
     */
    fun setAutoTestEnable(enable: Boolean)
}
