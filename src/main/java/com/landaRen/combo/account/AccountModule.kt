package com.landaren.combo.account

import com.landaren.combo.config.ConfigCenter

/**
 * Created once when this file's top-level properties are first used.
 */
val channelImpl = instantiateChannelModule()

// Loads the channel module named by the "jar_name" extension config, falling back to MDKCNModule.
private fun instantiateChannelModule(): BaseChannelAccountModule {
    val className = ConfigCenter.runtimeConfig().extensionValue("jar_name")
    return if (className != null) {

        // The named class must expose a public getInstance whose result is a
        // BaseChannelAccountModule, or the cast throws.
        val clazz = Class.forName(className)
        val getInstance = clazz.getMethod("getInstance")

        return getInstance.invoke(clazz) as BaseChannelAccountModule
    } else {
        MDKCNModule
    }
}
