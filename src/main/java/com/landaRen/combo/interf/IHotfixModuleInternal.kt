package com.landaren.combo.interf

interface IHotfixModuleInternal : IComboModuleInterfaceRoot {

    /**
     * Version of the patch in use, or null when none is loaded.
     */
    fun getPatchVersion(): String?
}
