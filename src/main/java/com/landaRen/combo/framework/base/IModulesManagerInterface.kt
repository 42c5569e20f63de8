package com.landaren.combo.framework.base

import java.util.concurrent.ConcurrentHashMap

interface IModulesManagerInterface<Module, Dispatch> {

    /**
     * load module interface by type name
     * @param moduleName module name
     * @return module api interface
     */
    fun loadModule(moduleName: String): Module?

    fun comboModules(): Collection<Module>

    /**
     * Returns the live map, so changes made by callers are seen by the manager.
     */
    fun dispatchers(): ConcurrentHashMap<String, Dispatch>

    /**
     * Live map; entries added or removed here change what loadModule finds.
     */
    fun modules(): ConcurrentHashMap<String, Module>
}
