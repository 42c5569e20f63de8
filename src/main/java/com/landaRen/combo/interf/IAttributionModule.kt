package com.landaren.combo.interf

/**
 * Attribution reporting open to the game.
 */
interface IAttributionModule : IComboModuleInterfaceRoot, IGameLifecycle {

    fun setCpsInfo(registerCps: String?, cps: String?)

    fun reportAttribution(eventName: String, params: Map<String, String>)
}
