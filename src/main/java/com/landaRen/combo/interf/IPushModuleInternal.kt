package com.landaren.combo.interf

interface IPushModuleInternal : IComboModuleInterfaceRoot, IGameLifecycle {

    fun setAliasType(alias: String)

    /**
     * The server's push switch; null when the server sent none.
     */
    fun pushSwitchConfig(serverConfig: Boolean?)
}
