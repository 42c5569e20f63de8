package com.landaren.combo.framework.extern

import com.landaren.combo.extern.api.IComboExternDispatcher
import com.landaren.combo.extern.api.IComboExternInterface
import com.landaren.combo.extern.impl.ComboExternContextWrapper
import com.landaren.combo.framework.base.IModuleFactoryAdapter
import com.landaren.combo.framework.base.IModulesManagerInterface
import com.landaren.combo.framework.base.ModulesManagerImpl

import java.util.concurrent.ConcurrentHashMap

object ExternModulesManager: IModulesManagerInterface<IComboExternInterface, IComboExternDispatcher>,
        IModuleFactoryAdapter {

    /**
     * Built during this object's own initialization, and its init calls loadComboModules on this.
     * That works only because those overrides read ModulesManagerImpl.factory, not fields of this
     * object.
     */
    private val mInstance: ModulesManagerImpl<IComboExternInterface, IComboExternDispatcher> =
            ModulesManagerImpl(this)

    /**
     * A single context is shared by every module; buildContext only wraps it with a module name.
     */
    private val externContextImpl: ComboExternContextImpl by lazy {
        ComboExternContextImpl()
    }

    fun getComboExternContext(): ComboExternContextImpl = externContextImpl

    fun buildContext(moduleName: String): ComboExternContextWrapper {
        return ComboExternContextWrapper(externContextImpl, moduleName)
    }

    /**
     * All interface calls delegate to mInstance, so lookups see the same live maps.
     */
    override fun loadModule(moduleName: String): IComboExternInterface? {
        return mInstance.loadModule(moduleName)
    }

    override fun comboModules(): Collection<IComboExternInterface> {
        return mInstance.comboModules()
    }

    override fun dispatchers(): ConcurrentHashMap<String, IComboExternDispatcher> {
        return mInstance.dispatchers()
    }

    override fun modules(): ConcurrentHashMap<String, IComboExternInterface> {
        return mInstance.modules()
    }

    override fun loadComboModules(): Map<String, String> {
        return ModulesManagerImpl.factory.loadExternModules() ?: emptyMap()
    }

    override fun loadDispatchers():  Map<String, String> {
        return ModulesManagerImpl.factory.loadExternDispatchers() ?: emptyMap()
    }


}
