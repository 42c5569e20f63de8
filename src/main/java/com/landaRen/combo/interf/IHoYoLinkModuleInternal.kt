package com.landaren.combo.interf

/**
 * Combo side
 */
interface IHoYoLinkModuleInternal : IComboModuleInterfaceRoot, IGameLifecycle {

    /**
     * 获取deeplink
     */
    fun getDeferredDeeplink(): String

    /**
     * Internal设置 deeplink
     */
    fun setDeferredDeeplink(params: String?)

    /**
     * Internal清除 deeplink
     */
    fun clearDeferredDeeplink()
}
