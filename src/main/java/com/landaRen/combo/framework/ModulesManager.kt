package com.landaren.combo.framework

import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.framework.base.IModuleFactoryAdapter
import com.landaren.combo.framework.base.IModulesManagerInterface
import com.landaren.combo.framework.base.ModulesManagerImpl
import com.landaren.combo.interf.IComboModuleInterfaceRoot
import java.util.concurrent.ConcurrentHashMap

/**
 *类说明：
 *存储 module
 */

object ModulesManager : IModulesManagerInterface<IComboModuleInterfaceRoot,
        IComboDispatcher>, IModuleFactoryAdapter {

    /**
     * Passing this makes ModulesManager the factory adapter for its own implementation.
     */
    @JvmField
    val mInstance = ModulesManagerImpl<IComboModuleInterfaceRoot, IComboDispatcher>(this)

    override fun loadModule(moduleName: String): IComboModuleInterfaceRoot? = mInstance.loadModule(moduleName)

    override fun comboModules(): Collection<IComboModuleInterfaceRoot> = mInstance.comboModules()

    /**
     * The returned maps are concurrent so modules and dispatchers can be read while other threads
     * register them.
     */
    override fun dispatchers(): ConcurrentHashMap<String, IComboDispatcher> = mInstance.dispatchers()

    override fun modules(): ConcurrentHashMap<String, IComboModuleInterfaceRoot> = mInstance.modules()

    /**
     * Module and dispatcher lists come from the shared factory on ModulesManagerImpl, not from
     * mInstance.
     */
    override fun loadComboModules(): Map<String, String> = ModulesManagerImpl.factory.loadComboModules() ?: emptyMap()

    override fun loadDispatchers(): Map<String, String> = ModulesManagerImpl.factory.loadDispatchers() ?: emptyMap()
}
