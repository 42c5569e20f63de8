package com.landaren.combo.framework.base

/**
 * Each value must name a class exposing a static INSTANCE field, such as a Kotlin object, or
 * loading fails.
 */
interface IModuleFactoryAdapter {

    /**
     * [key] module name
     * [value] module instance class name
     */
    fun loadComboModules(): Map<String, String>

    /**
     * [key] event type
     * [value] dispatcher instance class name
     */
    fun loadDispatchers():  Map<String, String>
}
