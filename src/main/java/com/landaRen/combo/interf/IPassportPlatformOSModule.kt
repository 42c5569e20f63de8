package com.landaren.combo.interf

/**
 * Overseas variant that exposes only cookie handling.
 */
interface IPassportPlatformOSModule : IComboModuleInterfaceRoot, IGameLifecycle {

    /**
     * 刷新cookie Token(服务器接口，无需roleInfo）
     */
    fun refreshCookieTokenCloud(resultCallback: (String) -> Unit)

    /**
     * 设置区域和盒子cookie
     */
    fun setBoxAndRegionCookie(url: String)
}
