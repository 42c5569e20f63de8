package com.landaren.combo.base

/**
 * Each loader returns a name-to-name map, or null when it has nothing to register.
 */
interface IComboModuleFactory {

    fun loadComboModules(): HashMap<String, String>?

    fun loadDispatchers(): HashMap<String, String>?

    fun loadExternModules(): HashMap<String, String>?

    fun loadExternDispatchers(): HashMap<String, String>?
}
