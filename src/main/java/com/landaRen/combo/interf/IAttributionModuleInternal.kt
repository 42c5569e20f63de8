package com.landaren.combo.interf

/**
 * Internal extension of IAttributionModule. Its report methods take string-to-string maps only, so
 * callers convert non-string values before passing them.
 */
interface IAttributionModuleInternal : IAttributionModule {

    /**
     * 当SDK商切换时，如调用欧服SDK时，需主动上报一次登陆事件
     */
    fun reportLogin(params: Map<String, String>)

    /**
     * 当SDK商切换时，如调用欧服SDK时，需主动上报一次订单事件
     */
    fun reportOrder(params: Map<String, String>)

    /**
     * 当SDK商切换时，如调用欧服SDK时，需主动上报一次支付事件
     */
    fun reportPay(params: Map<String, String>)

    fun updateProviderValue(key: String, value: String)

    fun updateProviderValueInWhiteList(key: String, value: String)

    fun setDouyinAttributionParams()

    /**
     * Both flags are passed explicitly at start rather than read later, so the caller must know
     * the consent state before calling.
     */
    fun startAppsFlyer(isGDPRUser: Boolean, adGranted: Boolean)
    fun onLogin()
    fun onLogout()
    fun onFCMNewToken(token:String)
    fun reportSilentPushFull(params: Map<String, String>)
    fun reportConsent(params: Map<String, String>)
    /**
     * The callback takes no arguments, so any state needed afterwards has to be captured by the
     * caller.
     */
    fun setOnAttributionInit(callback: () -> Unit)
}
