package com.landaren.combo.framework.base

import com.landaRen.support.utils.LogUtils
import com.landaren.combo.base.IComboModuleFactory

import java.util.concurrent.ConcurrentHashMap

class ModulesManagerImpl<Module, Dispatch>(factoryAdapter: IModuleFactoryAdapter) :
    IModulesManagerInterface<Module, Dispatch> {

    companion object {

        /**
         * Lazy ClassLoader used to load modules
         */
        private val classLoader: ClassLoader by lazy {
            // Uses the loader that loaded this companion class. Null is possible only for
            // bootstrap-loaded classes.
            ModulesManagerImpl.javaClass.classLoader
                ?: throw RuntimeException("cannot found classloader when load support Modules.")
        }

        /**
         * Lazy find and new ComboModulesFactory
         */
        val factory: IComboModuleFactory by lazy {
            // Loaded by name on first access. A missing class throws from here rather than
            // returning null.
            classLoader.loadClass("com.landaren.combo.ComboModuleFactoryImpl").newInstance()
                    as IComboModuleFactory
        }
    }

    private val mModules = ConcurrentHashMap<String, Module>()
    private val mDispatchers = ConcurrentHashMap<String, Dispatch>()

    /**
     * Runs from the constructor, so the adapter's maps are read while the adapter itself may still
     * be initializing.
     */
    init {
        factoryAdapter.loadComboModules().forEach { (key, value) ->
            reflectObjectInstanceByClassName<Module>(classLoader, value)?.let {
                mModules[key] = it
            }
        }
        factoryAdapter.loadDispatchers().forEach { (key, value) ->
            reflectObjectInstanceByClassName<Dispatch>(classLoader, value)?.let {
                mDispatchers[key] = it
            }
        }
    }


    override fun loadModule(moduleName: String): Module? {
        return mModules[moduleName]
    }

    override fun comboModules(): Collection<Module> {
        return mModules.values
    }

    override fun dispatchers(): ConcurrentHashMap<String, Dispatch> {
        return mDispatchers
    }

    override fun modules(): ConcurrentHashMap<String, Module> {
        return mModules
    }


    private fun <T> reflectObjectInstanceByClassName(
            loader: ClassLoader, className: String): T? {
        // Only a failure to load the class is tolerated; that entry is simply left out of the map.
        val clazz = try {
            loader.loadClass(className)
        } catch (ex: Exception) {
            // skip modules whose class is not available
            return null
        }
        LogUtils.v("combo reflect class: $className")
        // Must be a static field, since get(null) passes no instance. If it is absent,
        // NoSuchFieldException aborts construction. The cast is unchecked, so a wrong type
        // surfaces only where the value is used.
        return clazz.getField("INSTANCE").get(null) as T
    }

}
