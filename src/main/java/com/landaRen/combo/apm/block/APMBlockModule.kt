package com.landaren.combo.apm.block

import android.app.Application
import com.landaren.combo.extern.api.IComboExternContext
import com.landaren.combo.extern.api.IComboExternInterface
import com.landaren.combo.module.apm.CaldelioPluginManager

/**
 * Registers the block listener with the plugin manager on init; every other lifecycle callback is
 * intentionally a no-op here.
 */
object APMBlockModule : IComboExternInterface {
    override fun init(context: Application, comboExternContext: IComboExternContext) {
        CaldelioPluginManager.registerBlockPluginListener(BlockPluginImpl)
    }

    override fun setLanguage(lang: String) {}

    override fun setEnvironment(env: Int) {}

    override fun onGameInitStart() {}

    override fun onGameInitSuccess() {}

    override fun onGameEnter(userId: String, region: String) {}

    override fun onGameExit() {}

    override fun onGameReconnection() {}
}
