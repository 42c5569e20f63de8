package com.torvinor.framework.base

import com.torvinor.framework.utils.ComboLog

/**
 * Hands a module's result to the module waiting for it: FrameworkHandler.moduleCallback(name,
 * result) reaches that module as moduleCall(FROM_FRAMEWORK, CALLBACK, result).
 */
class ModuleCallbackManager {

    private var modules: Map<String, BaseModule> = emptyMap()

    fun register(modules: Map<String, BaseModule>?) {
        this.modules = modules ?: emptyMap()
    }

    fun callback(moduleName: String?, result: String?) {
        val module = modules[moduleName ?: ""]
        if (module == null) {
            ComboLog.w("module callback to unknown module: $moduleName")
            return
        }
        module.moduleCall(FROM_FRAMEWORK, CALLBACK, result)
    }

    companion object {
        const val FROM_FRAMEWORK = "framework"
        const val CALLBACK = "callback"
    }
}
