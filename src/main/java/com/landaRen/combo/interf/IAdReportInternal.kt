package com.landaren.combo.interf

import android.os.Bundle
import com.landaren.combo.base.IInvokeCallback

/**
 * Combo side
 */
interface IAdReportInternal : IComboModuleInterfaceRoot {

    /**
     * 设置投放组件白名单控制信息
     */
    fun refreshBlacklistConfig(enableBlacklist: Boolean, blacklistVersion: Int)

    /**
     * 获取FCM InstanceID (block)
     */
    fun getFirebaseAppInstanceId(timeout: Long): String?

    /**
     * 针对某个Key 事件 上报数据
     */
    fun logEvent(key: String, bundle: Bundle)

    /**
     * 渠道登陆后上报登陆信息 - 若组件内部通用，则调用
     */
    fun onLogin(accountExtData: String)

    /**
     * 用户登出，重置登陆相关状态
     */
    fun onLogout()

    /**
     * Consent Banner
     * @param level 级别
     * @param callback invokeCallback
     */
    fun checkAndShowConsentBanner(level: String, callback: IInvokeCallback)
}
